/*
 * Keeps the ads config and the interstitial flag on the Application object, so every screen shares
 * one value for the life of the process; setControlAdsDAO replaces the whole config at once.
 */
package com.garberia.update;

import android.app.Application;

import com.garberia.update.dao.ControlAdsDAO;

/**
 * Application base of the update/ads part: holds the ads config Update sets (a default one until
 * the update server answers) and whether an interstitial is on screen.
 */
public class HDVApplication extends Application {
	ControlAdsDAO controlAdsDAO = new ControlAdsDAO();
	boolean isShowPopup = false;

	public ControlAdsDAO getControlAdsDAO() {
		return controlAdsDAO;
	}

	public void setControlAdsDAO(ControlAdsDAO controlAdsDAO) {
		this.controlAdsDAO = controlAdsDAO;
	}

	public void setShowPopup(boolean isShowPopup) {
		this.isShowPopup = isShowPopup;
	}
}

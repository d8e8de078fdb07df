package com.garberia.tivi.DAO;

import com.facebook.ads.NativeAd;
import com.garberia.update.dao.AdsCustomDAO;

/**
 * Wraps the ad to show in a thumbnail slot, either a native ad object or an AdsCustomDAO, with
 * status telling which one applies. The no-argument constructor leaves both empty with status -1,
 * and each one-argument constructor sets the matching status.
 */
public class DAOThumbnail {
	int status = -1;// -1 no ad, 0 custom ad, 1 facebook native ad
	AdsCustomDAO adsCustomDAO = null;
	NativeAd nativeAd = null;

	public DAOThumbnail() {
		super();
	}

	public DAOThumbnail(NativeAd nativeAd) {
		super();
		this.status = 1;
		this.nativeAd = nativeAd;
	}

	public DAOThumbnail(AdsCustomDAO adsCustomDAO) {
		super();
		this.status = 0;
		this.adsCustomDAO = adsCustomDAO;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * The setters do not touch each other, so setting an ad object here leaves status unchanged;
	 * callers must keep status and the stored object in agreement.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public NativeAd getNativeAd() {
		return nativeAd;
	}

	public void setNativeAd(NativeAd nativeAd) {
		this.nativeAd = nativeAd;
	}

	public AdsCustomDAO getAdsCustomDAO() {
		return adsCustomDAO;
	}

	public void setAdsCustomDAO(AdsCustomDAO adsCustomDAO) {
		this.adsCustomDAO = adsCustomDAO;
	}

}

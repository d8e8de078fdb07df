/*
 * Pairs one AdsConfigDAO with a list of AdsCustomDAO entries; the no-arg form starts with a
 * default-valued config and an empty list.
 */
package com.garberia.update.dao;

import java.util.ArrayList;

public class ControlAdsDAO {
    AdsConfigDAO adsConfigDAO = new AdsConfigDAO();
    ArrayList<AdsCustomDAO> listadsCustomDAO = new ArrayList<>();

    public ControlAdsDAO() {

    }

    /**
     * Stores both references as given, so null is kept and later changes the caller makes to the
     * list show through here.
     */
    public ControlAdsDAO(AdsConfigDAO adsConfigDAO, ArrayList<AdsCustomDAO> listadsCustomDAO) {
        this.adsConfigDAO = adsConfigDAO;
        this.listadsCustomDAO = listadsCustomDAO;
    }

    public AdsConfigDAO getAdsConfigDAO() {
        return adsConfigDAO;
    }

    public void setAdsConfigDAO(AdsConfigDAO adsConfigDAO) {
        this.adsConfigDAO = adsConfigDAO;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this object.
     */
    public ArrayList<AdsCustomDAO> getListadsCustomDAO() {
        return listadsCustomDAO;
    }

    public void setListadsCustomDAO(ArrayList<AdsCustomDAO> listadsCustomDAO) {
        this.listadsCustomDAO = listadsCustomDAO;
    }
}

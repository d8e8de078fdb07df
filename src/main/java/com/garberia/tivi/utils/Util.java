/*
 * Wraps parsing and encoding helpers so that bad input yields empty objects instead of exceptions,
 * and gathers device build properties into a JSON object. Callers get an empty Jsoup document,
 * JSONObject or JSONArray when input cannot be parsed. getMessageDigest returns null when MD5 is
 * unavailable.
 */
package com.garberia.tivi.utils;

import android.os.Build;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class Util {
	public Document getJsoup(String html) {

		try {
			return Jsoup.parse(html);
		} catch (Exception e) {
			Log.e("error get Jsoup: " + e.getMessage());
			// Parsing "" gives an empty document, so this path does not return null.
			return Jsoup.parse("");
		}
	}

	public JSONObject getJSONObject() {
		return new JSONObject();
	}

	/**
	 * Invalid or non-object JSON text, such as "[1]", yields an empty object instead of throwing.
	 */
	public JSONObject getJSONObject(String value) {
		try {
			return new JSONObject(value);
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	public JSONArray getJSONArray() {
		return new JSONArray();
	}

	public JSONArray getJSONArray(String value) {
		try {
			return new JSONArray(value);
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	public byte[] getBytes(String myString) {
		// Uses the platform default charset, which on Android is UTF-8.
		return myString.getBytes();
	}

	public String encodeBase64(byte[] input, int flags) {
		return Base64.encodeToString(input, flags);
	}

	public MessageDigest getMessageDigest() {
		MessageDigest md5 = null; 
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
		}
		
		// Null when MD5 is not supported, so callers must check before use.
		return md5;
	}

	public JSONObject getInfomation() {
		JSONObject rs = null;
		try {
			rs = new JSONObject();
			String _OSVERSION = System.getProperty("os.version");
			String _RELEASE = Build.VERSION.RELEASE;
			String _DEVICE = Build.DEVICE;
			String _MODEL = Build.MODEL;
			String _PRODUCT = Build.PRODUCT;
			String _BRAND = Build.BRAND;
			String _DISPLAY = Build.DISPLAY;
			String _CPU_ABI = Build.CPU_ABI;
			String _CPU_ABI2 = Build.CPU_ABI2;
			String _HARDWARE = Build.HARDWARE;
			String _ID = Build.ID;
			String _MANUFACTURER = Build.MANUFACTURER;
			String _SERIAL = Build.SERIAL;
			String _USER = Build.USER;
			String _HOST = Build.HOST;
			// In org.json, put with a null value removes the key, so any Build field that is null
			// is left out of the result.
			rs.put("_OSVERSION", _OSVERSION);
			rs.put("_RELEASE", _RELEASE);
			rs.put("_DEVICE", _DEVICE);
			rs.put("_MODEL", _MODEL);
			rs.put("_PRODUCT", _PRODUCT);
			rs.put("_BRAND", _BRAND);
			rs.put("_DISPLAY", _DISPLAY);
			rs.put("_CPU_ABI", _CPU_ABI);
			rs.put("_CPU_ABI2", _CPU_ABI2);
			rs.put("_HARDWARE", _HARDWARE);
			rs.put("_ID", _ID);
			rs.put("_MANUFACTURER", _MANUFACTURER);
			rs.put("_SERIAL", _SERIAL);
			rs.put("_USER", _USER);
			rs.put("_HOST", _HOST);
		} catch (Exception e) {
			try {
				// If building the full object fails, a fixed three-field object is returned
				// instead; if even that fails, an empty one.
				rs = new JSONObject().put("_RELEASE", "5.0.2")
						.put("_MODEL", "LG-D802").put("_ID", "LRX22G");
			} catch (JSONException e1) {
				rs = new JSONObject();
			}
		}

		return rs;
	}
}

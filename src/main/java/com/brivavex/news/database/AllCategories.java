/*
 * Builds the ordered category list: a fixed notifications entry first, then each name/url pair in
 * the order written here, skipping pairs whose target is empty. add classifies each target by its
 * text, and the list built so far is what numbers repeated GetSpecial sections, so reordering
 * these calls changes their category numbers.
 */
package com.brivavex.news.database;

import com.brivavex.news.GlobalData;
import com.brivavex.news.R;

import java.util.LinkedList;

/**
 * The sections of the home grid, from GlobalData's name/url pairs that have a target.
 */
public class AllCategories {

	/**
	 * Position 0 is the notifications entry. A page address gets catId -2. "GetBanner" is a fixed
	 * set (-1, never paged), every "GetSpecial" section its own category number from 1, and any
	 * other operation 0.
	 */
	public static LinkedList<BeanCategory> getCategories() {
		LinkedList<BeanCategory> list = new LinkedList<BeanCategory>();
		// Added directly, so it always has catId 0, even when its url is empty or an address.
		list.add(new BeanCategory(GlobalData.nameBreakingNews, GlobalData.urlBreakingNews, 0,
				R.drawable.ic_launcher));
		add(list, GlobalData.nameMarathawada, GlobalData.urlMarathawada);
		add(list, GlobalData.nameDesh, GlobalData.urlDesh);
		add(list, GlobalData.nameMainpage, GlobalData.urlMainpage);
		add(list, GlobalData.namePune, GlobalData.urlPune);
		add(list, GlobalData.nameJanPratinidhi, GlobalData.urlJanPratinidhi);
		add(list, GlobalData.nameCitizen, GlobalData.urlCitizen);
		add(list, GlobalData.nameMumbai, GlobalData.urlMumbai);
		add(list, GlobalData.nameAd, GlobalData.urlAd);
		add(list, GlobalData.nameMaha, GlobalData.urlMaha);
		add(list, GlobalData.nameReporter, GlobalData.urlReporter);
		add(list, GlobalData.nameJobs, GlobalData.urlJobs);
		add(list, GlobalData.nameSampadakiy, GlobalData.urlSampadakiy);
		add(list, GlobalData.nameSampark, GlobalData.urlSampark);
		add(list, GlobalData.nameVideo, GlobalData.urlVideo);
		add(list, GlobalData.nameVidesh, GlobalData.urlVidesh);
		add(list, GlobalData.nameKrida, GlobalData.urlKrida);
		add(list, GlobalData.nameEducation, GlobalData.urlEducation);
		add(list, GlobalData.nameSanskutik, GlobalData.urlSanskutik);
		add(list, GlobalData.nameUdyog, GlobalData.urlUdyog);
		add(list, GlobalData.nameHealth, GlobalData.urlHealth);
		add(list, GlobalData.nameRashi, GlobalData.urlRashi);
		add(list, GlobalData.nameYouthworld, GlobalData.urlYouthworld);
		add(list, GlobalData.nameMahila, GlobalData.urlMahila);
		add(list, GlobalData.nameMyHome, GlobalData.urlMyHome);
		add(list, GlobalData.nameCarrer, GlobalData.urlCarrer);
		add(list, GlobalData.nameSahitya, GlobalData.urlSahitya);
		add(list, GlobalData.nameTechnology, GlobalData.urlTechnology);
		add(list, GlobalData.nameBusiness, GlobalData.urlBusiness);
		add(list, GlobalData.nameEnterten, GlobalData.urlEnterten);
		add(list, GlobalData.nameEatsome, GlobalData.urlEatsome);
		add(list, GlobalData.nameLifestyle, GlobalData.urlLifestyle);
		add(list, GlobalData.nameBannerNews, GlobalData.urlBannerNews);
		return list;
	}

	private static void add(LinkedList<BeanCategory> list, String name, String url) {
		// An empty url drops the section from the grid entirely. url must not be null.
		if (url.length() == 0) {
			return;
		}
		int catId = 0;
		// Checked before the operation names, so any target starting with "http" counts as a page
		// address.
		if (url.startsWith("http")) {
			catId = -2;
		} else if (url.equals("GetBanner")) {
			catId = -1;
		} else if (url.equals("GetSpecial")) {
			// Numbered by the GetSpecial entries already in the list. If nameAd and nameJobs both
			// map to GetSpecial and nothing before them does, nameAd finds none and gets 1, and
			// nameJobs finds one and gets 2.
			catId = 1;
			for (BeanCategory bean : list) {
				if (bean.getServiceName().equals(url)) {
					catId++;
				}
			}
		}
		// Every section uses the launcher icon.
		list.add(new BeanCategory(name, url, catId, R.drawable.ic_launcher));
	}
}

package com.evdavel.jxmanagerA.model;

/**
 * Regional store ranking. The bean itself is only passed as the request body; the ranking rows
 * are read with Gson from the answer's "data" array into Ranking.
 */
public class StoreRankingBean {

	/**
	 * One ranked store.
	 */
	public static class Ranking {

		private String store_name;

		public String getStore_name() {
			return store_name;
		}

		public void setStore_name(String store_name) {
			this.store_name = store_name;
		}
	}
}

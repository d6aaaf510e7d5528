// The project's stand-in back end: the routes for store info, map, ranking, comments, star statistics, takeout settings (issue 8).
package standin;

class StoreRoutes {
	private final StandInServer server;

	StoreRoutes(StandInServer server) {
		this.server = server;
	}

	void register() {
	}
}

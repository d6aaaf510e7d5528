// The project's stand-in back end: the routes for takeout orders, goods and categories, statistics (issue 12).
package standin;

class TakeoutRoutes {
	private final StandInServer server;

	TakeoutRoutes(StandInServer server) {
		this.server = server;
	}

	void register() {
	}
}

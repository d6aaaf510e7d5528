// The project's stand-in back end: the routes for member marketing, activities, payment, bills, top-up, templates, store switch (issue 10).
package standin;

class MarketingRoutes {
	private final StandInServer server;

	MarketingRoutes(StandInServer server) {
		this.server = server;
	}

	void register() {
	}
}

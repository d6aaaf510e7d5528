// The project's stand-in back end: the routes for shop orders, order statistics, FAQ and feedback (issue 9).
package standin;

class ShopOrderRoutes {
	private final StandInServer server;

	ShopOrderRoutes(StandInServer server) {
		this.server = server;
	}

	void register() {
	}
}

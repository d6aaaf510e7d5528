// The project's stand-in back end: the routes for home dashboard, store QR, web pages, scan, push (issue 6).
package standin;

class HomeRoutes {
	private final StandInServer server;

	HomeRoutes(StandInServer server) {
		this.server = server;
	}

	void register() {
	}
}

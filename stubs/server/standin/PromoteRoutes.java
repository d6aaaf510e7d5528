// The project's stand-in back end: the routes for promotion centre, commission, performance, rankings (issue 13).
package standin;

class PromoteRoutes {
	private final StandInServer server;

	PromoteRoutes(StandInServer server) {
		this.server = server;
	}

	void register() {
	}
}

// The project's stand-in back end: the routes for log in, password change, gesture, session expiry (issue 5).
package standin;

class AccountRoutes {
	private final StandInServer server;

	AccountRoutes(StandInServer server) {
		this.server = server;
	}

	void register() {
	}
}

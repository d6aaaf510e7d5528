// The project's stand-in back end: the routes for SMS campaign and SMS orders (issue 11).
package standin;

class SmsRoutes {
	private final StandInServer server;

	SmsRoutes(StandInServer server) {
		this.server = server;
	}

	void register() {
	}
}

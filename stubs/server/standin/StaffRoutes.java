// The project's stand-in back end: the routes for staff accounts and the member sign-in kiosk (issue 14).
package standin;

class StaffRoutes {
	private final StandInServer server;

	StaffRoutes(StandInServer server) {
		this.server = server;
	}

	void register() {
	}
}

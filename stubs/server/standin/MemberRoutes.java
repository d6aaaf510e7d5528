// The project's stand-in back end: the routes for members, group message, member statistics (issue 7).
package standin;

class MemberRoutes {
	private final StandInServer server;

	MemberRoutes(StandInServer server) {
		this.server = server;
	}

	void register() {
	}
}

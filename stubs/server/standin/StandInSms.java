// The project's stand-in back end: a stand-in SMS sender that keeps (and prints) the last code "sent" to each phone.
package standin;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StandInSms {
	private final SecureRandom random = new SecureRandom();
	private final Map<String, String> lastCodes = new ConcurrentHashMap<String, String>();

	/** "sends" a new random 6-digit code to the phone and returns it */
	public String sendCode(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		lastCodes.put(phone, code);
		System.out.println("[stand-in SMS] to " + phone + ": code " + code);
		return code;
	}

	/** the last code sent to the phone, or null */
	public String lastCode(String phone) {
		return lastCodes.get(phone);
	}

	void clear() {
		lastCodes.clear();
	}
}

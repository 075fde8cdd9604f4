package unnamed;

/**
 * The loyalty profile of the user.
 */
public class LoyaltyUser {

	public String userDeviceId;
	public String name;
	public String surname;
	public String email;
	public String phoneNumber;
	public String points;
}

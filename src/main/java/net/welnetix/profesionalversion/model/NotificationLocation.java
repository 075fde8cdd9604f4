/*
 * A location value that holds country, city, address, alias and coordinates as plain strings, and
 * can travel between Android components as a Parcelable. toString builds a label of up to three
 * lines from the non-empty parts. writeToParcel and CREATOR.createFromParcel must handle the six
 * fields in the same order, or the values land in the wrong fields.
 */
package net.welnetix.profesionalversion.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One place where a notification applies. The field names match the sync JSON.
 */
public class NotificationLocation implements Parcelable {

	private String country;
	private String city;
	private String address;
	private String alias;
	/**
	 * Coordinates stay as unparsed strings, and getStringLatLon joins them as they are.
	 */
	private String latitude;
	private String longitude;

	public NotificationLocation() {
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getStringLatLon() {
		// Plain string concatenation turns missing coordinates into the text "null", so two unset
		// values give "null,null".
		return latitude + "," + longitude;
	}

	/** The readable address: alias, street, then "city, country", each on its own line. */
	@Override
	public String toString() {
		StringBuilder text = new StringBuilder();
		// The third part is "city, country" when both are set, only the one that is set when just
		// one is, and null when neither is. For example, alias "Shop", address null, city "Madrid"
		// and country null give "Shop\nMadrid".
		for (String part : new String[] { alias, address, city == null || country == null ? (city == null ? country : city) : city + ", " + country }) {
			if (part != null && part.length() > 0) {
				// A newline goes in only before a part that follows text already written, so the
				// result has no leading or trailing newline, and all-empty fields give "".
				text.append(text.length() > 0 ? "\n" : "").append(part);
			}
		}
		return text.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is country, city, address, alias, latitude, longitude; createFromParcel
		// reads in exactly this order.
		dest.writeString(country);
		dest.writeString(city);
		dest.writeString(address);
		dest.writeString(alias);
		dest.writeString(latitude);
		dest.writeString(longitude);
	}

	public static final Creator<NotificationLocation> CREATOR = new Creator<NotificationLocation>() {
		@Override
		public NotificationLocation createFromParcel(Parcel source) {
			NotificationLocation location = new NotificationLocation();
			// The fields are assigned directly in write order. Reordering any read would shift
			// each later value into the wrong field.
			location.country = source.readString();
			location.city = source.readString();
			location.address = source.readString();
			location.alias = source.readString();
			location.latitude = source.readString();
			location.longitude = source.readString();
			return location;
		}

		@Override
		public NotificationLocation[] newArray(int size) {
			return new NotificationLocation[size];
		}
	};
}

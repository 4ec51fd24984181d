/*
 * Describes one place: coordinates and altitude, an optional name, country, city and address,
 * where the place came from, nearby cell towers and Wi-Fi networks, and a stick time. toLocation
 * turns it into a GPS Location whose accuracy comes from the shared mock settings. RoutePlan
 * parcels Place2 objects as its endpoints and points. The Parcel constructor and writeToParcel
 * share one field order.
 */
package app.info;

import android.location.Location;
import android.location.LocationManager;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import app.ralrerel.MockSettings;
import app.util.StringUtils;

/**
 * 位置
 */
public final class Place2 implements Parcelable {
	/**
	 * Values for from; a new place starts as FROM_SELECT.
	 */
	public static final int FROM_SELECT = 0;
	public static final int FROM_CAPTURED = 1;
	public static final int FROM_IMPORT = 2;

	public static final Parcelable.Creator<Place2> CREATOR = new Parcelable.Creator<Place2>() {
		public Place2 createFromParcel(Parcel source) {
			return new Place2(source);
		}

		public Place2[] newArray(int size) {
			return new Place2[size];
		}
	};

	private String address; // 地址
	public String city; // 城市
	/** 位置标识符（当前时间） */
	public String id = ((Long) System.currentTimeMillis()).toString();
	public int from = FROM_SELECT; // 来源
	/** 位置名称（可为空） */
	public String name;
	/** 国家（可为空） */
	public String country;
	private double latitude; // 纬度
	private double longitude; // 经度
	private double altitude; // 海拔
	private List<CellInfo2> nearbyCells; // 附近基站列表
	private long stickTime; // 停留时间
	private List<WifiNetwork> nearbyWifis; // 附近Wifi热点

	/**
	 * id holds the creation time in milliseconds as text, so two places made in the same
	 * millisecond share an id.
	 */
	public Place2() {
	}

	/**
	 * Sets only the coordinates: the text fields and lists stay null and altitude stays zero.
	 */
	public Place2(double latitude, double longitude) {
		super();
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/**
	 * Reads follow writeToParcel. The two lists are rebuilt with the CellInfo2 and WifiNetwork
	 * creators, and a list written as null is read back as null.
	 */
	public Place2(Parcel source) {
		id = source.readString();
		from = source.readInt();
		name = source.readString();
		country = source.readString();
		city = source.readString();
		address = source.readString();
		latitude = source.readDouble();
		longitude = source.readDouble();
		altitude = source.readDouble();
		nearbyCells = source.createTypedArrayList(CellInfo2.CREATOR);
		stickTime = source.readLong();
		nearbyWifis = source.createTypedArrayList(WifiNetwork.CREATOR);
	}

	public Place2(String name, double latitude, double longitude) {
		super();
		this.name = name;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public Place2(String name, String country, String city, String address,
                  double latitude, double longitude) {
		super();
		this.name = name;
		this.country = country;
		this.city = city;
		this.address = address;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getAddress() {
		return address;
	}

	public double getAltitude() {
		return altitude;
	}

	public String getCity() {
		return city;
	}

	public String getCountry() {
		return country;
	}

	public int getFrom() {
		return from;
	}

	public String getId() {
		return id;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getName() {
		return name;
	}

	public List<CellInfo2> getNearbyCells() {
		return nearbyCells;
	}

	public List<WifiNetwork> getNearbyWifis() {
		return nearbyWifis;
	}

	public long getStickTime() {
		return stickTime;
	}

	/** 设为另一个位置的值 */
	public void set(Place2 place) {
		// Shallow copy: both list references are shared with the source place, so changing a list
		// through either object affects the other.
		this.id = place.id;
		this.from = place.from;
		this.name = place.name;
		this.country = place.country;
		this.city = place.city;
		this.address = place.address;
		this.latitude = place.latitude;
		this.longitude = place.longitude;
		this.altitude = place.altitude;
		this.nearbyCells = place.nearbyCells;
		this.stickTime = place.stickTime;
		this.nearbyWifis = place.nearbyWifis;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setFrom(int from) {
		this.from = from;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNearbyCells(List<CellInfo2> nearbyCells) {
		this.nearbyCells = nearbyCells;
	}

	public void setNearbyWifis(List<WifiNetwork> nearbyWifis) {
		this.nearbyWifis = nearbyWifis;
	}

	public void setStickTime(long stickTime) {
		this.stickTime = stickTime;
	}

	public Location toLocation() {
		// Built under the GPS provider name with latitude, longitude and altitude copied over;
		// time, speed and bearing are not set here.
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setAltitude(altitude);
		// Accuracy is the "mock_gps_accuracy" setting parsed as a float, with "1.2" passed as the
		// fallback string.
		location.setAccuracy(StringUtils.parseFloat(MockSettings.generalSettings.getString2("mock_gps_accuracy", "1.2")));
		return location;
	}

	@Override
	public String toString() {
		// Name "Home" with address "Main St" gives "Home(Main St)". With no name the address
		// stands alone, and with neither the result is an empty string.
		String title = name != null ? name : "";
		if (address != null) {
			if (title.isEmpty()) {
				title = address;
			} else {
				title += "(" + address + ")";
			}
		}
		return title;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order is id, from, name, country, city, address, latitude, longitude, altitude, cells,
		// stickTime, wifis. Any new field must go at the same spot in the Parcel constructor.
		dest.writeString(id);
		dest.writeInt(from);
		dest.writeString(name);
		dest.writeString(country);
		dest.writeString(city);
		dest.writeString(address);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeDouble(altitude);
		dest.writeTypedList(nearbyCells);
		dest.writeLong(stickTime);
		dest.writeTypedList(nearbyWifis);
	}
}

package app.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Wifi热点
 */
public final class WifiNetwork implements Parcelable {
	public static final Parcelable.Creator<WifiNetwork> CREATOR = new Parcelable.Creator<WifiNetwork>() {
		public WifiNetwork createFromParcel(Parcel source) {
			return new WifiNetwork(source);
		}

		public WifiNetwork[] newArray(int size) {
			return new WifiNetwork[size];
		}
	};

	/** 标识符（创建时间） */
	public String id = ((Long) System.currentTimeMillis()).toString();
	/** 名称（可为空） */
	public String name;
	private String ssid;
	private String bssid;
	/** 信号强度 */
	private int rssi;
	/** 连接速度 */
	private int linkSpeed;
	/** 频率 */
	private int frequency;
	/** 加密方式 */
	private String capabilities;

	public WifiNetwork() {
	}

	public WifiNetwork(String name, String ssid, String bssid, int rssi, int linkSpeed, int frequency, String capabilities) {
		this.name = name;
		this.ssid = ssid;
		this.bssid = bssid;
		this.rssi = rssi;
		this.linkSpeed = linkSpeed;
		this.frequency = frequency;
		this.capabilities = capabilities;
	}

	/** Reads in writeToParcel's order. */
	public WifiNetwork(Parcel source) {
		id = source.readString();
		name = source.readString();
		ssid = source.readString();
		bssid = source.readString();
		rssi = source.readInt();
		linkSpeed = source.readInt();
		frequency = source.readInt();
		capabilities = source.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(ssid);
		dest.writeString(bssid);
		dest.writeInt(rssi);
		dest.writeInt(linkSpeed);
		dest.writeInt(frequency);
		dest.writeString(capabilities);
	}

	/** Takes every value of the other network, its id too. */
	public void set(WifiNetwork wifi) {
		this.id = wifi.id;
		this.name = wifi.name;
		this.ssid = wifi.ssid;
		this.bssid = wifi.bssid;
		this.rssi = wifi.rssi;
		this.linkSpeed = wifi.linkSpeed;
		this.frequency = wifi.frequency;
		this.capabilities = wifi.capabilities;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getBssid() {
		return bssid;
	}

	public void setBssid(String bssid) {
		this.bssid = bssid;
	}

	public int getRssi() {
		return rssi;
	}

	public void setRssi(int rssi) {
		this.rssi = rssi;
	}

	public int getLinkSpeed() {
		return linkSpeed;
	}

	public void setLinkSpeed(int linkSpeed) {
		this.linkSpeed = linkSpeed;
	}

	public int getFrequency() {
		return frequency;
	}

	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	public String getCapabilities() {
		return capabilities;
	}

	public void setCapabilities(String capabilities) {
		this.capabilities = capabilities;
	}
}

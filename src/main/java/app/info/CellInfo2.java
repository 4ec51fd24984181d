/*
 * Parcelable record for one cell tower: radio type, MCC, MNC, area code, unit, cell id, latitude,
 * longitude and coverage range. Place2 parcels lists of these through CREATOR. The read order in
 * the Parcel constructor and the write order in writeToParcel therefore form one layout, and both
 * must keep it.
 */
package app.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 基站（蜂窝）信息
 */
public final class CellInfo2 implements Parcelable {
	/**
	 * These are the known values for radio_type, but the setter and constructors accept any string
	 * and do not check against them.
	 */
	public static final String RADIO_TYPE_CDMA = "CDMA";
	public static final String RADIO_TYPE_GSM = "GSM";
	public static final String RADIO_TYPE_LTE = "LTE";
	public static final String RADIO_TYPE_UMTS = "UMTS";
	public static final String RADIO_TYPE_WCDM = "WCDM";

	public static final Parcelable.Creator<CellInfo2> CREATOR = new Parcelable.Creator<CellInfo2>() {
		public CellInfo2 createFromParcel(Parcel source) {
			return new CellInfo2(source);
		}

		public CellInfo2[] newArray(int size) {
			return new CellInfo2[size];
		}
	};

	/** 经度 */
	private double lon;
	/** 纬度 */
	private double lat;
	/** 信号类型 */
	private String radio_type;
	/** 移动国家代码 */
	private int mcc;
	/** 移动网络号码 */
	private int mnc;
	/** 位置区域码 */
	private int lac;
	/** 网号 */
	private int unit;
	/** 基站识别码 */
	private long cellid;
	/** 信号覆盖范围 */
	private float range;

	/**
	 * Leaves every number at zero and radio_type null.
	 */
	public CellInfo2() {
	}

	/**
	 * Reads latitude before longitude, unlike the field declarations. The order must stay
	 * identical to writeToParcel, or every later value is misread.
	 */
	public CellInfo2(Parcel source) {
		radio_type = source.readString();
		mcc = source.readInt();
		mnc = source.readInt();
		lac = source.readInt();
		unit = source.readInt();
		cellid = source.readLong();
		lat = source.readDouble();
		lon = source.readDouble();
		range = source.readFloat();
	}

	/**
	 * Takes latitude before longitude, so passing 39.9 then 116.4 sets lat to 39.9 and lon to
	 * 116.4.
	 */
	public CellInfo2(String radio_type, int mcc, int mnc, int lac, int unit, long cellid, double lat, double lon,
			float range) {
		super();
		this.radio_type = radio_type;
		this.mcc = mcc;
		this.mnc = mnc;
		this.lac = lac;
		this.unit = unit;
		this.cellid = cellid;
		this.lat = lat;
		this.lon = lon;
		this.range = range;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public long getCellid() {
		return cellid;
	}

	public int getLac() {
		return lac;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public int getMcc() {
		return mcc;
	}

	public int getMnc() {
		return mnc;
	}

	public String getRadio_type() {
		return radio_type;
	}

	public float getRange() {
		return range;
	}

	public int getUnit() {
		return unit;
	}

	public void setCellid(long cellid) {
		this.cellid = cellid;
	}

	public void setLac(int lac) {
		this.lac = lac;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public void setMcc(int mcc) {
		this.mcc = mcc;
	}

	public void setMnc(int mnc) {
		this.mnc = mnc;
	}

	public void setRadio_type(String radio_type) {
		this.radio_type = radio_type;
	}

	public void setRange(float range) {
		this.range = range;
	}

	public void setUnit(int unit) {
		this.unit = unit;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes radio_type, mcc, mnc, lac, unit, cellid, lat, lon and range. A new field must be
		// appended at the same position in both this method and the Parcel constructor.
		dest.writeString(radio_type);
		dest.writeInt(mcc);
		dest.writeInt(mnc);
		dest.writeInt(lac);
		dest.writeInt(unit);
		dest.writeLong(cellid);
		dest.writeDouble(lat);
		dest.writeDouble(lon);
		dest.writeFloat(range);
	}
}

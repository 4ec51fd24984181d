/*
 * Extends AppInfo with a list of enabled function keys, such as the FUNC_MOCK_ constants. Its
 * parcel holds the parent's fields followed by that string list.
 */
package app.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Mock应用信息
 */
public final class MockAppInfo extends AppInfo {
	/** 允许位置模拟功能 */
	public static final String FUNC_MOCK_LOCATION = "mock_location";
	/** 允许路线功能 */
	public static final String FUNC_MOCK_ROUTE = "mock_route";
	/** 允许Wifi模拟功能 */
	public static final String FUNC_MOCK_WIFI = "mock_wifi";
	/** 允许的功能全部 */
	public static final String[] FUNC_MOCK_ALL = { FUNC_MOCK_LOCATION, FUNC_MOCK_ROUTE, FUNC_MOCK_WIFI };

	/**
	 * Shadows the parent's creator, so unparceling yields this subclass and also reads the extra
	 * list.
	 */
	public static final Parcelable.Creator<MockAppInfo> CREATOR = new Parcelable.Creator<MockAppInfo>() {
		public MockAppInfo createFromParcel(Parcel source) {
			return new MockAppInfo(source);
		}

		public MockAppInfo[] newArray(int size) {
			return new MockAppInfo[size];
		}
	};

	/**允许的功能列表*/
	private ArrayList<String> enabledFuncs = new ArrayList<>();

	public MockAppInfo() {
		super();
	}

	public MockAppInfo(Parcel source) {
		// The parent must consume its fields first, because the list comes last in writeToParcel.
		super(source);
		enabledFuncs = source.createStringArrayList();
	}

	public MockAppInfo(String name, String packageName) {
		super(name, packageName);
	}

	public MockAppInfo(AppInfo appInfo, String... enabledFuncs) {
		super();
		set(appInfo);
		// The set call resolves to AppInfo.set and copies only id, name and package. Passing
		// FUNC_MOCK_LOCATION alone gives the list ["mock_location"], and passing no keys leaves
		// the list empty.
		this.enabledFuncs.addAll(Arrays.asList(enabledFuncs));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * 获取启用的功能
	 */
	public ArrayList<String> getEnabledFuncs() {
		return enabledFuncs;
	}

	public void set(MockAppInfo another) {
		super.set(another);
		// Overloads set rather than overriding it, and shares the other object's list, so later
		// edits show in both.
		enabledFuncs = another.enabledFuncs;
	}

	public void setEnabledFuncs(ArrayList<String> enabledFuncs) {
		this.enabledFuncs = enabledFuncs;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeStringList(enabledFuncs);
	}
}

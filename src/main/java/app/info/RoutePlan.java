/*
 * Describes a route: a start place, an end place and a list of intermediate places, plus a name, a
 * time-based id and a stick time. Endpoints travel through the parcel as self-describing
 * Parcelables, while the intermediate list uses Place2's creator. toString composes a title from
 * the name and both endpoints' own titles.
 */
package app.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 路线方案
 */
public final class RoutePlan implements Parcelable {
    public static final Parcelable.Creator<RoutePlan> CREATOR = new Parcelable.Creator<RoutePlan>() {
        public RoutePlan createFromParcel(Parcel source) {
            return new RoutePlan(source);
        }

        public RoutePlan[] newArray(int size) {
            return new RoutePlan[size];
        }
    };
    /** 名称 */
    private String name;
    /** 标识符（当前时间） */
    public String id = ((Long) System.currentTimeMillis()).toString();
    /** 起始点 */
    private Place2 startPoint;
    /** 结束点 */
    private Place2 endPoint;
    /** 中间经过的点 */
    private List<Place2> points;
    /** 停留时间 */
    private long stickTime;

    public RoutePlan() {
        super();
    }
    
    public RoutePlan(Parcel source) {
        id = source.readString();
        name = source.readString();
        // readParcelable needs Place2's class loader to resolve the class written with each
        // endpoint. An endpoint written as null comes back null.
        startPoint = source.readParcelable(Place2.class.getClassLoader());
        endPoint = source.readParcelable(Place2.class.getClassLoader());
        // Points come after the endpoints and stickTime comes last, matching writeToParcel.
        points = source.createTypedArrayList(Place2.CREATOR);
        stickTime = source.readLong();
    }

    public RoutePlan(String name, Place2 startPoint, Place2 endPoint, List<Place2> points) {
        // Keeps the caller's list and places by reference; stickTime stays zero and id is the
        // creation time.
        super();
        this.name = name;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.points = points;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    public Place2 getEndPoint() {
        return endPoint;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Place2> getPoints() {
        return points;
    }

    public Place2 getStartPoint() {
        return startPoint;
    }

    public long getStickTime() {
        return stickTime;
    }

    /** 初始化为另一个路线方案的值 */
    public void set(RoutePlan another) {
        // Shallow copy: the endpoints and the points list are shared with the other plan, so edits
        // to them show in both.
        this.id = another.id;
        this.name = another.name;
        this.startPoint = another.startPoint;
        this.endPoint = another.endPoint;
        this.points = another.points;
        this.stickTime = another.stickTime;
    }

    public void setEndPoint(Place2 endPoint) {
        this.endPoint = endPoint;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoints(List<Place2> points) {
        this.points = points;
    }

    public void setStartPoint(Place2 startPoint) {
        this.startPoint = startPoint;
    }

    public void setStickTime(long stickTime) {
        this.stickTime = stickTime;
    }

    @Override
    public String toString() {
        String title = name != null ? name : "";
        // Endpoints are added only when both are set. Start "A" and end "B" give "A - B", or
        // "Trip(A - B)" when the route is named "Trip". If either endpoint is missing, only the
        // name remains, or an empty string.
        if (startPoint != null && endPoint != null) {
            if (title.isEmpty()) {
                title = startPoint.toString() + " - " + endPoint.toString();
            } else {
                title += "(" + startPoint.toString() + " - " + endPoint.toString() + ")";
            }
        }
        return title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        // writeParcelable records each endpoint's class along with its data, and readParcelable
        // uses that class on the receiving side.
        dest.writeParcelable(startPoint, flags);
        dest.writeParcelable(endPoint, flags);
        dest.writeTypedList(points);
        dest.writeLong(stickTime);
    }
}

package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in data: the small list of places that the Baidu search stand-ins (geocoding, suggestion,
 * route) and the map's POI taps work on, in the map's datum (GCJ-02).
 */
public final class PlaceList {

    public static final class Place {
        public final String name;
        public final String city;
        public final String district;
        public final String address;
        public final LatLng location;

        Place(String name, String city, String district, String street, double latitude, double longitude) {
            this.name = name;
            this.city = city;
            this.district = district;
            this.address = city + district + street;
            this.location = new LatLng(latitude, longitude);
        }
    }

    public static final String COUNTRY = "中国";

    public static final List<Place> PLACES = new ArrayList<>();

    static {
        PLACES.add(new Place("天安门广场", "北京市", "东城区", "东长安街", 39.908722, 116.397499));
        PLACES.add(new Place("北京西站", "北京市", "丰台区", "莲花池东路118号", 39.894870, 116.321450));
        PLACES.add(new Place("颐和园", "北京市", "海淀区", "新建宫门路19号", 39.999982, 116.275461));
        PLACES.add(new Place("国家体育场", "北京市", "朝阳区", "国家体育场南路1号", 39.992907, 116.396541));
        PLACES.add(new Place("外滩", "上海市", "黄浦区", "中山东一路", 31.240018, 121.490317));
        PLACES.add(new Place("东方明珠", "上海市", "浦东新区", "世纪大道1号", 31.239703, 121.499718));
        PLACES.add(new Place("上海虹桥站", "上海市", "闵行区", "申贵路1500号", 31.194191, 121.320315));
        PLACES.add(new Place("广州塔", "广州市", "海珠区", "阅江西路222号", 23.106467, 113.324520));
        PLACES.add(new Place("世界之窗", "深圳市", "南山区", "深南大道9037号", 22.536400, 113.973200));
        PLACES.add(new Place("西湖", "杭州市", "西湖区", "龙井路1号", 30.245853, 120.150076));
        PLACES.add(new Place("钟楼", "西安市", "碑林区", "东大街", 34.261040, 108.947020));
        PLACES.add(new Place("宽窄巷子", "成都市", "青羊区", "长顺上街127号", 30.669830, 104.059480));
    }

    private PlaceList() {}

    /** Metres between two points on a sphere of the earth's mean radius. */
    public static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
                * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371009 * Math.asin(Math.sqrt(h));
    }

    /** The place nearest to the point, or null when none lies within 100 km. */
    public static Place nearest(LatLng point) {
        Place best = null;
        for (Place place : PLACES) {
            if (distance(point, place.location) <= 100000
                    && (best == null || distance(point, place.location) < distance(point, best.location))) {
                best = place;
            }
        }
        return best;
    }

    /** The places whose name or address holds the keyword, within the city unless it is "全国" or not limited. */
    public static List<Place> match(String keyword, String city, boolean cityLimit) {
        List<Place> found = new ArrayList<>();
        String key = keyword.trim().toLowerCase(Locale.ROOT);
        for (Place place : PLACES) {
            boolean inCity = !cityLimit || city == null || "全国".equals(city) || place.city.startsWith(city);
            if (inCity && (place.name.toLowerCase(Locale.ROOT).contains(key) || place.address.contains(key))) {
                found.add(place);
            }
        }
        return found;
    }
}

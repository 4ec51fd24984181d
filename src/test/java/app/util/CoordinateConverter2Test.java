package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CoordinateConverter2Test {

    @Test
    public void inChinaTheMapPointIsOffsetAndConvertsBack() {
        // In Beijing GCJ-02 lies about 130 m north and 520 m east of WGS-84.
        double[] onMap = CoordinateConverter2.convert(39.9075, 116.3913);
        assertEquals(0.0012, onMap[0] - 39.9075, 0.0005);
        assertEquals(0.0061, onMap[1] - 116.3913, 0.0005);
        assertArrayEquals(new double[]{39.9075, 116.3913}, CoordinateConverter2.convertBack(onMap[0], onMap[1]), 1e-7);
    }

    @Test
    public void outsideChinaBothWaysLeaveThePoint() {
        assertFalse(CoordinateConverter2.isInChina(51.5007, -0.1246));
        assertTrue(CoordinateConverter2.isInChina(31.2304, 121.4737));
        assertArrayEquals(new double[]{51.5007, -0.1246}, CoordinateConverter2.convert(51.5007, -0.1246), 0);
        assertArrayEquals(new double[]{51.5007, -0.1246}, CoordinateConverter2.convertBack(51.5007, -0.1246), 0);
    }
}

/*
 * Checks the bean at run time. Each test builds it through Beans.instantiate, as a bean builder
 * would, then reads its fields and properties directly or drives its map with synthetic mouse
 * events. The hover test shows the bean in a real Frame so screen positions can be checked, and
 * disposes the frame in finally. The last test asks the Introspector for the BeanInfo. These tests
 * expect design time off, which MapCustomizerTest restores after each of its tests.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.Beans;
import java.beans.Introspector;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

// Jobs 1 to 4: the bean at run time and what it tells a bean builder.
class BeanTest {

    @Test
    void showsTheMapSizedToItsImageWithTheDefaultAreas() throws Exception {
        // No frame or pack is involved, so the 300 by 200 map size must be set by the bean itself.
        Bean bean = (Bean) Beans.instantiate(null, "Bean");

        assertEquals(new Dimension(300, 200), bean.map.getSize());
        assertEquals("Area1", bean.getAreas()[0].label);
        assertEquals(new Rectangle(0, 0, 40, 40), bean.getAreas()[0].bounds);
        assertEquals("Area2", bean.getAreas()[1].label);
        assertEquals(new Rectangle(100, 100, 40, 40), bean.getAreas()[1].bounds);
    }

    @Test
    void hoverShowsTheAreasLabelInAYellowTipAndOffTheAreasHidesIt() throws Exception {
        Bean bean = (Bean) Beans.instantiate(null, "Bean");
        // The frame is shown because getLocationOnScreen throws unless the component is showing,
        // and the tip's place is checked in screen coordinates.
        Frame frame = new Frame();
        frame.add(bean);
        frame.pack();
        frame.setVisible(true);
        try {
            // Point (10,10) lies inside Area1's bounds (0,0,40,40), so the tip should show that
            // label.
            MapCustomizerTest.mouse(bean.map, MouseEvent.MOUSE_MOVED, 10, 10);
            TipWindow tip = bean.map.tip;
            assertTrue(tip.isShowing());
            assertEquals("Area1", tip.label);
            Point at = bean.map.getLocationOnScreen();
            // The tip sits at the mouse point on screen: a map at screen (x,y) puts the tip at
            // (x+10,y+10).
            assertEquals(new Point(at.x + 10, at.y + 10), tip.getLocation());
            // Painting into an offscreen image and sampling its top-left pixel checks the tip's
            // background colour without reading the screen.
            BufferedImage shot = new BufferedImage(tip.getWidth(), tip.getHeight(), BufferedImage.TYPE_INT_RGB);
            tip.paint(shot.getGraphics());
            assertEquals(Color.yellow.getRGB(), shot.getRGB(0, 0));

            // (70,70) falls between Area1, which ends at 40, and Area2, which starts at 100, so no
            // area is under the mouse.
            MapCustomizerTest.mouse(bean.map, MouseEvent.MOUSE_MOVED, 70, 70);
            assertFalse(tip.isShowing());

            // at run time a drag leaves the areas where they are.
            MapCustomizerTest.mouse(bean.map, MouseEvent.MOUSE_PRESSED, 10, 10);
            MapCustomizerTest.mouse(bean.map, MouseEvent.MOUSE_DRAGGED, 30, 50);
            assertEquals(new Rectangle(0, 0, 40, 40), bean.getAreas()[0].bounds);
        } finally {
            // Disposing in finally frees the native window even when an assertion fails.
            frame.dispose();
        }
    }

    @Test
    void imageAndAreasAreBoundAndARemovedListenerHearsNothing() throws Exception {
        Bean bean = (Bean) Beans.instantiate(null, "Bean");
        List<PropertyChangeEvent> heard = new ArrayList<>();
        PropertyChangeListener listener = heard::add;
        bean.addPropertyChangeListener(listener);
        // Keeping the old array lets the events' old values be checked by identity.
        Area[] oldAreas = bean.getAreas(), areas = { new Area(new Rectangle(5, 5, 20, 20), "Only") };
        // The new image is 32 by 32, so the map should shrink from 300 by 200 to that size.
        Image oldImage = bean.getImage(), image = bean.loadImage("world-color-32x32.gif");

        bean.setAreas(areas);
        bean.setImage(image);

        // assertSame shows the map holds the very array and image handed to the setters.
        assertSame(areas, bean.map.areas);
        assertSame(image, bean.map.image);
        assertEquals(new Dimension(32, 32), bean.map.getSize());
        assertEquals(2, heard.size());
        assertEquals("areas", heard.get(0).getPropertyName());
        assertSame(oldAreas, heard.get(0).getOldValue());
        assertSame(areas, heard.get(0).getNewValue());
        assertEquals("image", heard.get(1).getPropertyName());
        assertSame(oldImage, heard.get(1).getOldValue());
        assertSame(image, heard.get(1).getNewValue());

        bean.removePropertyChangeListener(listener);
        // The value set differs from the current one, so the count staying at 2 shows the removal
        // worked rather than an unchanged value being skipped.
        bean.setAreas(oldAreas);
        assertEquals(2, heard.size());
    }

    @Test
    void beanInfoNamesTheCustomizerAndGivesAnIconForEachKnownKind() throws Exception {
        BeanInfo info = Introspector.getBeanInfo(Bean.class);
        BeanDescriptor descriptor = info.getBeanDescriptor();

        assertSame(Bean.class, descriptor.getBeanClass());
        assertSame(MapCustomizer.class, descriptor.getCustomizerClass());
        for (int kind : new int[] { BeanInfo.ICON_COLOR_16x16, BeanInfo.ICON_COLOR_32x32,
                BeanInfo.ICON_MONO_16x16, BeanInfo.ICON_MONO_32x32 })
            assertNotNull(info.getIcon(kind));
        // 0 is none of the four icon kinds, so no icon may come back for it.
        assertNull(info.getIcon(0));
    }
}

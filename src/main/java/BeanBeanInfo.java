/*
 * Supplies design-time information for Bean: a descriptor that names MapCustomizer as its
 * customizer class, and a world icon picked by the kind that a builder tool asks for.
 */
import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Class is responsible for custom bean info
 */
public class BeanBeanInfo extends SimpleBeanInfo {


    @Override
    public BeanDescriptor getBeanDescriptor() {

        return new BeanDescriptor(Bean.class, MapCustomizer.class);

    }

    // returns program's icon
    @Override
    public Image getIcon(int iconKind) {

        switch (iconKind) {
            case ICON_COLOR_16x16: return loadImage("world-color-16x16.gif");
            case ICON_COLOR_32x32: return loadImage("world-color-32x32.gif");
            case ICON_MONO_16x16:  return loadImage("world-mono-16x16.gif");
            case ICON_MONO_32x32:  return loadImage("world-mono-32x32.gif");
        }

        // Any other icon kind falls through to null, meaning no icon of that kind.
        return null;
    }

}

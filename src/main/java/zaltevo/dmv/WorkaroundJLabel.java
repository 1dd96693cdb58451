/*
 * A JLabel that, when given an ImageIcon, grays its image with GrayFilter and sets the result,
 * wrapped in WorkaroundImageIcon, as the disabled icon; the shorter constructors delegate with
 * LEADING or CENTER alignment.
 */
package zaltevo.dmv;

import zaltevo.v0800api05.sam.util.WorkaroundImageIcon;

import java.awt.Image;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class WorkaroundJLabel extends JLabel
   {
      public WorkaroundJLabel()
      {
         this(null, null, LEADING);
      }

      public WorkaroundJLabel(String text)
      {
         this(text, null, LEADING);
      }

      public WorkaroundJLabel(String text, Icon icon,
                              int horizontalAlignment)
      {
         super(text, icon, horizontalAlignment);
         // Only an ImageIcon exposes an Image to filter; null or other Icon types get no disabled
         // icon set here.
         if(icon != null && icon instanceof ImageIcon)
         {
            Image image = ((ImageIcon)icon).getImage();
            Image disabledImage = GrayFilter.createDisabledImage(image);
            setDisabledIcon(new WorkaroundImageIcon(disabledImage));
         }
      }

      public WorkaroundJLabel(Icon icon)
      {
         this(null, icon, CENTER);
      }
   }

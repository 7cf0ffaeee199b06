package com.github.jalriria.adv;

public final class R {
    public static final class attr {
        public static final int adv___dotBlinkingColor=0x7f01002b;
        public static final int adv___dotCount=0x7f01002d;
        public static final int adv___dotNeutralColor=0x7f01002c;
        public static final int adv___dotRadius=0x7f01002a;
        public static final int cv___color=0x7f0100ae;
        public static final int cv___filled=0x7f0100af;
        public static final int cv___radius=0x7f0100ad;
    }
    public static final class id {
        public static final int v_animated_dots___linearlayout_parent=0x7f0e011e;
    }
    public static final class layout {
        public static final int v_animated_dots=0x7f040049;
    }
    public static final class string {
        public static final int app_name=0x7f08003e;
    }
    public static final class styleable {
        /** Attributes that can be used with a AnimatedDotsView.
     @see #AnimatedDotsView_adv___dotBlinkingColor
     @see #AnimatedDotsView_adv___dotCount
     @see #AnimatedDotsView_adv___dotNeutralColor
     @see #AnimatedDotsView_adv___dotRadius
   */
        public static final int[] AnimatedDotsView = {
            0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d
        };
        public static final int AnimatedDotsView_adv___dotBlinkingColor = 1;
        public static final int AnimatedDotsView_adv___dotCount = 3;
        public static final int AnimatedDotsView_adv___dotNeutralColor = 2;
        public static final int AnimatedDotsView_adv___dotRadius = 0;
        /** Attributes that can be used with a CircleView.
     @see #CircleView_cv___color
     @see #CircleView_cv___filled
     @see #CircleView_cv___radius
   */
        public static final int[] CircleView = {
            0x7f0100ad, 0x7f0100ae, 0x7f0100af
        };
        public static final int CircleView_cv___color = 1;
        public static final int CircleView_cv___filled = 2;
        public static final int CircleView_cv___radius = 0;
    };
}

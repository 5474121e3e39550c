package com.zalroto.push;

public final class R
{
    private R()
    {
    }

    public static final class drawable
    {
        private drawable()
        {
        }

        public static int orpush_notification_icon = 2131231966;
    }

    public static final class color
    {
        private color()
        {
        }

        public static int orpush_notification_color = 2131100777;
    }
}

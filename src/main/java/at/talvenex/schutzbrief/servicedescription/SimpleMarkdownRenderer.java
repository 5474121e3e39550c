/*
 * Turns a small Markdown subset into styled text line by line. Lines starting with four hashes
 * become bold 17dp headings, dash or asterisk items become indented bullet paragraphs, and every
 * other line is copied unchanged.
 */
package at.talvenex.schutzbrief.servicedescription;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SimpleMarkdownRenderer {
    public static Spanned toSpanned(String markdown) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        String[] lines = markdown.split("\n");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];

            int start = builder.length();
            int end;

            if (line.startsWith("####")) {
                String text = line.substring(4).trim();
                builder.append(text);
                end = start + text.length();
                builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new AbsoluteSizeSpan(17, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // An all-uppercase heading gets an extra line break, leaving a blank line after
                // it.
                if (isAllUppercase(text)) {
                    builder.append("\n");  // add line break
                }
            } else {
                Pattern pattern = Pattern.compile("^(\\s*)([-*])\\s+(.*)$");
                Matcher matcher = pattern.matcher(line);
                if (matcher.find()) {
                    String indent = matcher.group(1);
                    String text = matcher.group(3);

                    // Each level takes two indent characters: "    - x" has four, giving level 2.
                    int level = indent.length() / 2;

                    builder.append(text);
                    end = start + text.length();
                    builder.setSpan(new MarkdownBulletItemSpan(level), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    builder.append(line);
                }
            }

            // The condition holds for every index in the loop, so each line, the last included, is
            // followed by a newline.
            if (i <= lines.length - 1) {
                builder.append("\n");
            }
        }

        return builder;
    }

    private static boolean isAllUppercase(String text) {
        // Requires at least one Latin or umlaut capital, so a heading made only of digits or
        // punctuation is not treated as uppercase.
        return text.equals(text.toUpperCase()) && text.matches(".*[A-ZÄÖÜ].*");
    }
}

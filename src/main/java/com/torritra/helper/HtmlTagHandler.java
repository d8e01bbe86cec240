package com.torritra.helper;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The list tags that Html.fromHtml leaves out (before API 24): each {@code <li>} starts a new line
 * with a bullet, or with its number inside an {@code <ol>}.
 */
public class HtmlTagHandler implements Html.TagHandler {
    /** For each open list: -1 for a bulleted list, else the number of the next item. */
    private final Deque<Integer> lists = new ArrayDeque<>();

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (tag.equalsIgnoreCase("ul") || tag.equalsIgnoreCase("ol")) {
            if (opening) {
                lists.push(tag.equalsIgnoreCase("ol") ? 1 : -1);
            } else if (!lists.isEmpty()) {
                lists.pop();
                newLine(output);
            }
        } else if (tag.equalsIgnoreCase("li") && opening) {
            newLine(output);
            int next = lists.isEmpty() ? -1 : lists.peek();
            if (next > 0) {
                output.append(String.valueOf(next)).append(". ");
                lists.pop();
                lists.push(next + 1);
            } else {
                output.append("\u2022 ");
            }
        }
    }

    private static void newLine(Editable output) {
        if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
            output.append('\n');
        }
    }
}

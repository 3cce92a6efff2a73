/*
 * Filters a cursor in memory. The constructor scans every row once and records the positions whose
 * column text contains the word. Each move override then turns a filtered position into a
 * wrapped-cursor position. position is the filtered position: -1 before the first row and the
 * count after the last.
 */
package com.lorreza.smslove;

import android.database.Cursor;
import android.database.CursorWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows only the rows of the wrapped cursor whose column holds the word.
 */
public class FilterCursorWrapper extends CursorWrapper {

    /**
     * Positions in the wrapped cursor of the matching rows, in ascending order; index i here is
     * filtered row i.
     */
    private final List<Integer> rows = new ArrayList<Integer>();
    private int position = -1;

    public FilterCursorWrapper(Cursor cursor, String word, int column) {
        super(cursor);
        // contains is case-sensitive. A null cell never matches, and an empty word matches every
        // non-null cell.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            String text = cursor.getString(column);
            if (text != null && text.contains(word)) {
                rows.add(cursor.getPosition());
            }
        }
        // Leaves the wrapped cursor before its first row, to agree with position -1.
        cursor.moveToPosition(-1);
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public boolean moveToPosition(int newPosition) {
        // Out-of-range targets clamp to -1 or the count and return false. With 3 matches,
        // moveToPosition(5) sets position to 3, so isAfterLast holds and moveToNext stays false.
        if (newPosition < 0 || newPosition >= rows.size()) {
            position = newPosition < 0 ? -1 : rows.size();
            return false;
        }
        position = newPosition;
        return super.moveToPosition(rows.get(newPosition));
    }

    @Override
    public boolean move(int offset) {
        return moveToPosition(position + offset);
    }

    @Override
    public boolean moveToFirst() {
        return moveToPosition(0);
    }

    @Override
    public boolean moveToLast() {
        return moveToPosition(rows.size() - 1);
    }

    @Override
    public boolean moveToNext() {
        return moveToPosition(position + 1);
    }

    @Override
    public boolean moveToPrevious() {
        return moveToPosition(position - 1);
    }

    @Override
    public boolean isFirst() {
        return position == 0 && !rows.isEmpty();
    }

    @Override
    public boolean isLast() {
        return position == rows.size() - 1 && !rows.isEmpty();
    }

    @Override
    public boolean isBeforeFirst() {
        // An empty result counts as both before first and after last, whatever position holds.
        return rows.isEmpty() || position == -1;
    }

    @Override
    public boolean isAfterLast() {
        return rows.isEmpty() || position == rows.size();
    }
}

/*
 * Stores, for each name and section pair, an ascending list of int offsets in a lazily created
 * singleton, loaded from the "_cbookmarks" record by the constructor. add and remove both go
 * through findOrCreate, which returns the matching group or appends a new empty one, so even a
 * remove can grow the list in memory. save writes only groups that hold offsets, so empty groups
 * never reach the record, and every change rewrites the whole record.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import sama.framework.app.AppUtils;

public final class CodeBookmarkStore {

    private static CodeBookmarkStore instance;

    private Vector bookmarks = new Vector();

    public static CodeBookmarkStore getInstance() {
        if (instance == null) {
            instance = new CodeBookmarkStore();
        }
        return instance;
    }

    public CodeBookmarkStore() {
        load();
    }

    /**
     * An offset already present returns before save. Otherwise it goes in before the first larger
     * value, keeping the list ascending: with [10, 30], adding 20 passes 10, stops at 30 and
     * inserts at index 1, giving [10, 20, 30]; adding 40 finds no larger value and is appended.
     */
    public final void add(final String name, final int section, final int offset) {
        final CodeBookmark findOrCreate = this.findOrCreate(name, section);
        for (int i = 0; i < findOrCreate.positions.size(); ++i) {
            final int intValue;
            if ((intValue = (Integer) findOrCreate.positions.elementAt(i)) == offset) {
                return;
            }
        }

        boolean b = false;
        for (int i = 0; i < findOrCreate.positions.size(); ++i) {
            final int intValue;
            if ((intValue = (Integer) findOrCreate.positions.elementAt(i)) > offset) {
                findOrCreate.positions.insertElementAt(new Integer(offset), i);
                b = true;
                break;
            }
        }
        if (!b) {
            findOrCreate.positions.addElement(new Integer(offset));
        }
        this.save();
    }

    /**
     * Only the first matching offset is removed, and save runs even when nothing matched; a group
     * created here by findOrCreate stays empty and is left out of the record.
     */
    public final void remove(final String name, final int section, final int offset) {
        final CodeBookmark findOrCreate = this.findOrCreate(name, section);
        for (int i = 0; i < findOrCreate.positions.size(); ++i) {
            final int intValue;
            if ((intValue = (Integer) findOrCreate.positions.elementAt(i)) == offset) {
                findOrCreate.positions.removeElementAt(i);
                break;
            }
        }
        this.save();
    }

    /**
     * Groups are matched by name and section with a linear scan; a miss appends the new group at
     * the end.
     */
    public final CodeBookmark findOrCreate(final String name, final int section) {
        final CodeBookmark probe = new CodeBookmark(this, name, section);
        for (int i = 0; i < bookmarks.size(); i++) {
            CodeBookmark existing = (CodeBookmark) bookmarks.elementAt(i);
            if (existing.name.equals(probe.name) && existing.section == probe.section) {
                return existing;
            }
        }
        final CodeBookmark created = new CodeBookmark(this, name, section);
        bookmarks.addElement(created);
        return created;
    }

    private void save() {
        try {
            final DataOutputStream out = AppUtils.createOutputStream();
            // The first pass counts the non-empty groups, so the count written matches the groups
            // the second pass writes and load reads exactly that many.
            int n = 0;
            for (int i = 0; i < bookmarks.size(); ++i) {
                CodeBookmark bookmark;
                if ((bookmark = (CodeBookmark) bookmarks.elementAt(i)).positions.size() != 0) {
                    ++n;
                }
            }
            out.writeInt(n);
            for (int j = 0; j < bookmarks.size(); ++j) {
                CodeBookmark bookmark2;
                if ((bookmark2 = (CodeBookmark) bookmarks.elementAt(j)).positions.size() != 0) {
                    AppUtils.writeString(out, bookmark2.name);
                    out.writeInt(bookmark2.section);
                    // Each group is written as name, section, offset count, then the offsets in
                    // their ascending order.
                    out.writeInt(bookmark2.positions.size());
                    for (int k = 0; k < bookmark2.positions.size(); ++k) {
                        out.writeInt((Integer) bookmark2.positions.elementAt(k));
                    }
                }
            }
            AppUtils.saveRecord("_cbookmarks", out);
        } catch (Exception ex) {
        }
    }

    private void load() {
        try {
            final DataInputStream in = AppUtils.openRecord("_cbookmarks");
            final int count = in.readInt();
            for (int i = 0; i < count; i++) {
                // Arguments are evaluated left to right, so the name is read before the section,
                // as save wrote them.
                final CodeBookmark bookmark = new CodeBookmark(this, AppUtils.readString(in), in.readInt());
                bookmarks.addElement(bookmark);
                int j = 0;
                final int positionCount = in.readInt();
                while (j < positionCount) {
                    final int position = in.readInt();
                    bookmark.positions.addElement(new Integer(position));
                    ++j;
                }
            }
            AppUtils.closeStream(in);
        } catch (Exception ex) {
            // The trace is printed, and any groups read before the failure stay in the list.
            ex.printStackTrace();
        }
    }

}

package app.fileselector;

import java.util.ArrayList;

/** A list of paths, volumes or pages; used where a plain ArrayList of mixed entries is kept. */
public final class PathList extends ArrayList {

    public PathList() {
        super();
    }
}

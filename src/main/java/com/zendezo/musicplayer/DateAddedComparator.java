package com.zendezo.musicplayer;

import com.zendezo.musicplayer.models.Song;

import java.util.Comparator;

final class DateAddedComparator
    implements Comparator
{

    DateAddedComparator()
    {
    }

    // newest first, compared as numbers
    public int compareDateAdded(Song first, Song second)
    {
        // Putting second before first gives descending order, so 1700 sorts ahead of 1600, and
        // 10000 ahead of 9000.
        return Long.compare(second.getDateAdded(), first.getDateAdded());
    }

    @Override
    public int compare(Object first, Object second)
    {
        return compareDateAdded((Song)first, (Song)second);
    }
}

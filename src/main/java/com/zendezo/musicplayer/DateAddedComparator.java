package com.zendezo.musicplayer;

import com.zendezo.musicplayer.models.Song;

import java.util.Comparator;

final class DateAddedComparator
    implements Comparator
{

    DateAddedComparator()
    {
    }

    // newest first, compared as text
    public int compareDateAdded(Song first, Song second)
    {
        // Putting second before first gives descending order of the decimal strings, so 1700 sorts
        // ahead of 1600.
        return String.valueOf(second.getDateAdded()).compareTo(String.valueOf(first.getDateAdded()));
    }

    @Override
    public int compare(Object first, Object second)
    {
        return compareDateAdded((Song)first, (Song)second);
    }
}

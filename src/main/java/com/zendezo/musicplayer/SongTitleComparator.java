/*
 * Orders Song objects by title using String.compareTo, which is case-sensitive, so "Zoo" sorts
 * before "apple".
 */
package com.zendezo.musicplayer;

import com.zendezo.musicplayer.models.Song;

import java.util.Comparator;

final class SongTitleComparator
    implements Comparator
{

    SongTitleComparator()
    {
    }

    public int compareTitle(Song first, Song second)
    {
        return first.getTitle().compareTo(second.getTitle());
    }

    @Override
    public int compare(Object first, Object second)
    {
        return compareTitle((Song)first, (Song)second);
    }
}

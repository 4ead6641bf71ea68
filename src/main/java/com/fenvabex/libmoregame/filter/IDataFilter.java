package com.fenvabex.libmoregame.filter;

import java.util.Collection;

/**
 * Removes unwanted entries from the collection in place.
 */
public interface IDataFilter<T> {
    void filter(Collection<T> dataList);
}

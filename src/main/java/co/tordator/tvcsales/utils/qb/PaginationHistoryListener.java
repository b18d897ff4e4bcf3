/*
 * Single-method callback an implementer supplies to load more items when asked.
 */
package co.tordator.tvcsales.utils.qb;

public interface PaginationHistoryListener {
    void downloadMore();
}

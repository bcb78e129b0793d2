/*
 * Holds one history row's id, name, time and message for HistoryAdapter.
 */
package app.chat.ui;

public final class HistoryEntry
{
    public int id;
    public String name;
    public String time;
    public String message;
}

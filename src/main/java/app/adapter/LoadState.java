/*
 * Four states a loading process can report, passed to LoadMoreView.convert.
 */
package app.adapter;

public enum LoadState {
    Complete,
    Loading,
    Fail,
    End
}

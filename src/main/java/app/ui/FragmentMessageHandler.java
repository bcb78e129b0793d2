/*
 * Handler callback for a SearchFragment with two modes. Mode 0 takes a result list from
 * message.obj, stores it on the fragment and, once the fragment has started, shows it through a
 * new or refilled EntryAdapter, then sets loadingView's visibility by whether there are results.
 * Any other mode starts a SearchTask on the shared thread pool. Both modes do nothing once the
 * fragment is detached or its activity is finishing, and both return false.
 */
package app.ui;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.chat.ui.EntryAdapter;

import java.util.ArrayList;

public final class FragmentMessageHandler implements Handler.Callback
{
	public FragmentMessageHandler(SearchFragment fragment, int mode)
	{
		this.mode = mode;
		this.fragment = fragment;
	}

	public final SearchFragment fragment;
	public final int mode;

	@Override
	public final boolean handleMessage(Message message)
	{
		int mode = this.mode;
		SearchFragment fragment;
		switch (mode)
		{
			case 0:
				fragment = this.fragment;
				// Messages can arrive after the fragment has left its activity, and such messages
				// are dropped without touching any views.
				if (fragment.isAdded() && fragment.getActivity() != null && ! fragment.getActivity().isFinishing())
				{
					ArrayList results = (ArrayList) message.obj;
					fragment.results = results;
					// Before started is set the results are only stored; the list view is left
					// alone.
					if (fragment.started && results != null)
					{
						EntryAdapter adapter = fragment.adapter;
						if (adapter == null)
						{
							fragment.adapter = new EntryAdapter(this.fragment.getActivity(), this.fragment.results);
							fragment.adapter.tag = fragment;
							fragment.resultList.setAdapter(fragment.adapter);
						}
						else
						{
							// The refill holds the adapter's monitor, so other code synchronizing
							// on the adapter never sees a half-replaced list.
							synchronized (adapter)
							{
								adapter.entries.clear();
								adapter.entries.addAll(results);
							}
						}
						this.fragment.adapter.notifyDataSetChanged();
					}

					ArrayList currentResults = this.fragment.results;
					// The view is shown for non-empty results and hidden for null or empty ones.
					if (currentResults != null && currentResults.size() != 0)
					{
						if (fragment.loadingView.getVisibility() != View.VISIBLE)
						{
							fragment.loadingView.setVisibility(View.VISIBLE);
						}
					}
					else
					{
						View loadingView = this.fragment.loadingView;
						if (loadingView != null)
						{
							loadingView.setVisibility(View.GONE);
						}
					}
				}
				return false;
			default:
				fragment = this.fragment;
				if (fragment.isAdded() && fragment.getActivity() != null && ! fragment.getActivity().isFinishing())
				{
					// The search runs off the main thread, and the task is handed this callback.
					new SearchTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
				}
				return false;
		}
	}
}

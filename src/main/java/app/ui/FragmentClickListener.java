/*
 * Click handler for a SearchFragment: mode 0 schedules message 7 on suggestHandler, and other
 * modes clear and refocus the search box.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import ads.AppUtils;

public final class FragmentClickListener implements View.OnClickListener
	{
		public FragmentClickListener(SearchFragment fragment, int mode)
		{
			this.mode = mode;
			this.fragment = fragment;
		}

		public final SearchFragment fragment;
		public final int mode;

		@Override
		public final void onClick(View view)
		{
			int mode = this.mode;
			SearchFragment fragment;
			switch (mode)
			{
				case 0:
					// Restart the delayed search with the current input.
					fragment = this.fragment;
					// Dropping any pending message 7 first means clicks less than 300 ms apart end
					// up as a single delivered message.
					fragment.suggestHandler.removeMessages(7);
					fragment.suggestHandler.sendMessageDelayed(fragment.suggestHandler.obtainMessage(7), 300L);
					return;
				default:
					fragment = this.fragment;
					TextView searchInput = fragment.searchInput;
					// Without an input view the click does nothing.
					if (searchInput != null)
					{
						searchInput.setText("");
						fragment.searchInput.requestFocus();
						AppUtils.showKeyboard(fragment.getActivity(), fragment.searchInput);
					}

					return;
			}
		}
	}

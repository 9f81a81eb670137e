/*
 * When run, takes one file out of the adapter's list, tells the adapter to redraw its rows, and
 * then cancels the animation it was given.
 */
package app.result.adapter;

import android.view.animation.Animation;

import java.io.File;

public class FileRemover implements Runnable {

	private final ResultAdapter adapter;
	private final File file;
	private final Animation animation;
	
	public FileRemover(ResultAdapter adapter, File file, Animation animation){
		this.adapter = adapter;
		this.file = file;
		this.animation = animation;
	}
	
	public void run() {
		adapter.files.remove(file);
		adapter.notifyDataSetChanged();
		animation.cancel();
	}

}

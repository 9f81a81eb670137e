package app.result;

import java.io.File;
import java.util.List;

import app.result.scan.ScanSession;

/**
 * Receives a scan's progress, 0 to 100, and its largest files, longest first.
 */
public interface ScanServiceCallback extends ScanSession.ScanListener {

	void onProgressChanged(int progress, int oldProgress);

	void onScanFinished(List<File> files);
}

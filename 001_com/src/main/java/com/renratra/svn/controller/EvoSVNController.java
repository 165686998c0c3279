/*
 * Runs Subversion checkouts and updates through SVNKit on a background thread. checkout starts the
 * thread, and checkoutNow chooses between an update and a checkout and forwards each file event.
 * Listeners hear started, then progress lines, then either the revision or an error line, and
 * ended always comes last. The view is refreshed only after the work succeeds.
 */
package com.renratra.svn.controller;

import com.renratra.svn.EvoSVNAdapter;
import com.renratra.svn.EvoSVNBean;
import com.renratra.svn.ui.EvoSVNInterface;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.io.dav.DAVRepositoryFactory;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.internal.io.svn.SVNRepositoryFactoryImpl;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNEvent;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNUpdateClient;
import org.tmatesoft.svn.core.wc.SVNWCUtil;

/**
 * Checks a project out of Subversion (http, svn or file URLs), or updates it when the folder is
 * already a working copy, and tells the listeners how it goes.
 */
public class EvoSVNController {

	static {
		// Registers SVNKit's repository access for http and https, svn and file URLs once per
		// class load; a URL with any other scheme fails in the checkout.
		DAVRepositoryFactory.setup();
		SVNRepositoryFactoryImpl.setup();
		FSRepositoryFactory.setup();
	}

	private final EvoSVNInterface view;
	/**
	 * Copy-on-write, so the worker thread iterates over a snapshot while other threads may add
	 * listeners.
	 */
	private final List<EvoSVNAdapter> listeners = new CopyOnWriteArrayList<EvoSVNAdapter>();

	public EvoSVNController(EvoSVNInterface view) {
		this.view = view;
	}

	public void addUpdateListener(EvoSVNAdapter listener) {
		listeners.add(listener);
	}

	/**
	 * Runs in a thread of its own and then shows the folder's new state in the view; a failure is
	 * given to the listeners as an event.
	 */
	public void checkout(final EvoSVNBean bean, final File destination) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (EvoSVNAdapter l : listeners) l.checkoutStarted();
				try {
					long revision = checkoutNow(bean, destination);
					// Called on the worker thread; EvoSVNSimplePanel moves its own screen update
					// onto the event thread.
					view.refreshProjectDir(destination);
					for (EvoSVNAdapter l : listeners) l.onUpdateComplete(revision);
				} catch (Exception e) {
					for (EvoSVNAdapter l : listeners) l.onUpdateEvent("Erro: " + e.getMessage());
				} finally {
					for (EvoSVNAdapter l : listeners) l.checkoutEnded();
				}
			}
		}, "EvoSVNController").start();
	}

	private long checkoutNow(EvoSVNBean bean, File destination) throws SVNException {
		SVNClientManager manager = SVNClientManager.newInstance(SVNWCUtil.createDefaultOptions(true),
				SVNWCUtil.createDefaultAuthenticationManager(bean.getUsername(), bean.getPassword() == null ? new char[0] : bean.getPassword().toCharArray()));
		try {
			SVNUpdateClient client = manager.getUpdateClient();
			client.setEventHandler(new ISVNEventHandler() {
				@Override
				public void handleEvent(SVNEvent event, double progress) {
					// Events with no file are dropped, so listeners get one line per file: the
					// action followed by the path.
					if (event.getFile() != null) {
						for (EvoSVNAdapter l : listeners) l.onUpdateEvent(event.getAction() + " " + event.getFile().getPath());
					}
				}

				@Override
				public void checkCancelled() {
				}
			});
			// An existing working copy is updated to HEAD from the URL it was checked out from;
			// the bean's URL is not used in that case.
			if (SVNWCUtil.isVersionedDirectory(destination)) {
				return client.doUpdate(destination, SVNRevision.HEAD, SVNDepth.INFINITY, false, false);
			}
			// Otherwise the whole tree at HEAD is checked out from the bean's URL.
			return client.doCheckout(SVNURL.parseURIEncoded(bean.getUrl()), destination, SVNRevision.HEAD, SVNRevision.HEAD, SVNDepth.INFINITY, false);
		} finally {
			manager.dispose();
		}
	}
}

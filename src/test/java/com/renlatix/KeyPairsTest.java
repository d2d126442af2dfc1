package com.renlatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

/**
 * The Keys tab: key pairs created, refreshed and deleted.
 */
public class KeyPairsTest extends AppHarness {

	@Test
	public void createsAKeyAndSavesItsPrivateKeyWhereItSays() throws Exception {
		launchWithAccount();
		menu("Keys", 400);
		((EditText) dialogView()).setText("deploy");
		clickAndAwait(positiveButton());

		String saved = activity.getString(R.string.key_saved);
		String message = alertMessage();
		assertTrue(message, message.startsWith(saved));
		File key = new File(message.substring(saved.length(), message.length() - 1));
		assertEquals("deploy.pem", key.getName());
		assertTrue(new String(Files.readAllBytes(key.toPath())).startsWith("-----BEGIN PRIVATE KEY-----"));
		TextView fingerprint = (TextView) row(R.id.list_keys, "deploy").findViewById(R.id.key_fingerprint);
		assertEquals(59, fingerprint.getText().length());
	}

	@Test
	public void refusedNameShowsTheServersMessage() throws Exception {
		launchWithAccount();
		menu("Keys", 400);
		((EditText) dialogView()).setText("main-key");
		clickAndAwait(positiveButton());
		assertEquals("InvalidKeyPair.Duplicate: The keypair 'main-key' already exists..", alertMessage());
	}

	@Test
	public void refreshesAndDeletesTheSelectedKeys() throws Exception {
		launchWithAccount();
		changeElsewhere("2012-04-01", "CreateKeyPair", "KeyName", "other");
		menu("Keys", 402);
		await(() -> rows(R.id.list_keys).getChildCount() == 2);

		row(R.id.list_keys, "main-key").findViewById(R.id.checkBox).performClick();
		row(R.id.list_keys, "other").findViewById(R.id.checkBox).performClick();
		menu("Keys", 401);
		clickAndAwait(positiveButton());
		await(() -> rows(R.id.list_keys).getChildCount() == 0);
		assertTrue(AWSAndroid.databaseManager.getAllKeyPairs().isEmpty());
	}
}

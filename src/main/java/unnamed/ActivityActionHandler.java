/*
 * Routes one action value to MainActivity according to actionId: PIN entry and PIN setup, string
 * actions, payload scans, pairing scans, language changes and a boolean toggle. Some cases change
 * the activity's observable state and preferences directly. Others start a task in the activity's
 * lifecycle scope through Coroutines.launch, always with 3 as the last argument. Both scan cases
 * first ask scanThrottle to drop repeats. They then parse the text into an accepted or rejected
 * result and turn that into navigation or a localized message. Completed paths return
 * Unit.INSTANCE.
 */
package unnamed;

import android.util.Base64;

import com.bravovik.scanner.MainActivity;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

/**
 * Handles the Activity's user actions; the action id selects which one.
 */
public final class ActivityActionHandler implements SuspendBlock {
    /**
     * Set once at construction. Values 0 through 7 each have their own case in invoke; any other
     * value falls through to the toggle branch.
     */
    public final byte actionId;
    /**
     * Target of every action: all state reads, writes, preference edits and task launches in
     * invoke go through this activity.
     */
    public final MainActivity activity;

    public ActivityActionHandler(MainActivity mainActivity, byte b) {
        this.actionId = b;
        this.activity = mainActivity;
    }

    @Override // unnamed.SuspendBlock
    public final Object invoke(Object obj) {
        // Used as the key set for pendingStringKeys, for openPass and for string-table lookups in
        // the scan and pairing cases.
        StringKeys stringKeys = StringKeys.DEFAULT;
        // Throttle result that marks a scan as a repeat; both scan cases do nothing else when
        // check returns it.
        ScanCheck repeatScan = ScanCheck.REPEAT;
        MainActivity mainActivity = this.activity;
        Object unit = Unit.INSTANCE;
        // Each case casts obj to the type its action delivers: String for 0 to 6, Language
        // for 7, Boolean otherwise. A wrong type throws ClassCastException.
        switch (actionId) {
            case 0: {
                String pin = (String) obj;
                MutableValue lockedAttempts = mainActivity.lockedAttempts;
                long now = System.currentTimeMillis();
                // While pinLockedUntil is still ahead of now, the PIN is not checked at all and
                // the attempt only raises lockedAttempts by one. Otherwise PinCheckTask receives
                // the same now, so the lock test and the check share one timestamp.
                if (((Number) mainActivity.pinLockedUntil.getValue()).longValue() > now) {
                    lockedAttempts.setValue(((Number) lockedAttempts.getValue()).intValue() + 1);
                } else {
                    Coroutines.launch(LifecycleScopes.of(mainActivity), null, null,
                            new PinCheckTask(mainActivity, now, pin, null), 3);
                }
                return unit;
            }
            // Cases 1 and 5 launch the identical ActivityStringTask with mode byte 0; case 2
            // differs only by mode byte 1.
            case 1: {
                String value = (String) obj;
                Coroutines.launch(LifecycleScopes.of(mainActivity), null, null,
                        new ActivityStringTask(mainActivity, value, null, (byte) 0), 3);
                return unit;
            }
            case 2: {
                String value = (String) obj;
                Coroutines.launch(LifecycleScopes.of(mainActivity), null, null,
                        new ActivityStringTask(mainActivity, value, null, (byte) 1), 3);
                return unit;
            }
            case 3: {
                String pin = (String) obj;
                PreferenceStore pinStore = mainActivity.pinStore;
                // throwUninitializedPropertyAccessException always throws, so the throw null after
                // it is never reached; the same pattern appears in case 7.
                if (pinStore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pinStore");
                    throw null;
                }
                // A new 16-byte salt is drawn each time a PIN is set, so storing the same PIN
                // twice gives different hashes.
                byte[] salt = new byte[16];
                new SecureRandom().nextBytes(salt);
                // Salt and hash are stored as Base64 with flag 2 (NO_WRAP), next to the PIN
                // length. Removing the failed-attempt and lock entries makes a newly set PIN start
                // unlocked. apply() writes asynchronously.
                pinStore.prefs.edit().putString("pin-salt", Base64.encodeToString(salt, 2))
                        .putString("pin-hash", Base64.encodeToString(PreferenceStore.hashPin(pin, salt), 2))
                        .putInt("pin-length", pin.length()).remove("pin-failed-attempts").remove("pin-locked-until")
                        .apply();
                // In-memory state is updated right after the edit is queued, and the PIN input is
                // cleared before the scanning screen is shown.
                mainActivity.pinConfigured.setValue(Boolean.TRUE);
                mainActivity.pinLength.setValue(pin.length());
                mainActivity.pinInput.setValue("");
                mainActivity.showScreen(Screen.SCANNING);
                return unit;
            }
            case 4: {
                String scanned = (String) obj;
                if (mainActivity.scanThrottle.check(scanned, System.currentTimeMillis()) != repeatScan) {
                    Object parsed;
                    // Emptiness is tested before trimming, so whitespace-only text passes here,
                    // trims to an empty string and ends as NOT_A_PASS.
                    if (scanned.length() == 0) {
                        parsed = new RejectedPayload(PayloadRejection.EMPTY);
                    } else {
                        String trimmed = StringExt.trim(scanned).toString();
                        if (!TextOps.startsWith(trimmed, "xcv1:", false)) {
                            // On this screen, text with the pairing prefix becomes PAIRING_CODE
                            // rather than NOT_A_PASS, and that later selects its own message.
                            PayloadRejection reason = TextOps.startsWith(trimmed, "acmepass-pair:", false)
                                    ? PayloadRejection.PAIRING_CODE : PayloadRejection.NOT_A_PASS;
                            parsed = new RejectedPayload(reason);
                        } else {
                            String body = StringExt.removePrefix(trimmed, "xcv1:");
                            // A bare prefix with nothing after it is MISSING_DATA.
                            if (body.length() == 0) {
                                parsed = new RejectedPayload(PayloadRejection.MISSING_DATA);
                            } else {
                                // A trailing ':' plus 8 lowercase hex digits is split off the data
                                int separator = StringExt.lastIndexOfChar(body, ':', 0, 6);
                                ValuePair split;
                                if (separator < 0) {
                                    split = new ValuePair(body, null);
                                } else {
                                    String suffix = body.substring(separator + 1);
                                    // Example: the body "abcd:0a1b2c3d" splits into data "abcd"
                                    // and suffix "0a1b2c3d". In "abcd:0A1B" the suffix is too
                                    // short, so the whole body stays as data and its ':' then
                                    // fails the Base64 character check.
                                    boolean hexSuffix = suffix.length() == 8;
                                    for (int index = 0; hexSuffix && index < suffix.length(); index++) {
                                        char c = suffix.charAt(index);
                                        if ((c < '0' || c > '9') && (c < 'a' || c > 'f')) {
                                            hexSuffix = false;
                                        }
                                    }
                                    split = hexSuffix
                                            ? new ValuePair(body.substring(0, separator), suffix)
                                            : new ValuePair(body, null);
                                }
                                String data = (String) split.first;
                                // Data must be non-empty, so a body such as ":0a1b2c3d" is
                                // INVALID_BASE64. Only the character set is checked; length and
                                // the placement of '=' are not.
                                boolean base64 = data.length() != 0;
                                for (int index = 0; base64 && index < data.length(); index++) {
                                    char c = data.charAt(index);
                                    if ((c < 'A' || c > 'Z') && (c < 'a' || c > 'z') && (c < '0' || c > '9')
                                            && c != '+' && c != '/' && c != '=') {
                                        base64 = false;
                                    }
                                }
                                // An accepted payload carries the trimmed text and the body; the
                                // split-off suffix is not kept.
                                parsed = base64
                                        ? new AcceptedPayload(trimmed, body)
                                        : new RejectedPayload(PayloadRejection.INVALID_BASE64);
                            }
                        }
                    }
                    if (parsed instanceof AcceptedPayload) {
                        ScanSession session = mainActivity.currentSession();
                        // If a session exists and already has entries, the payload and its keys
                        // are parked in pendingPayload and the scan message is cleared instead of
                        // opening it. With no session, or an empty one, openPass runs at once.
                        if (session != null && !session.entries.isEmpty()) {
                            String payload = ((AcceptedPayload) parsed).payload;
                            mainActivity.pendingPayload.setValue(payload);
                            mainActivity.pendingStringKeys.setValue(stringKeys);
                            mainActivity.showScanMessage(null);
                        } else {
                            mainActivity.openPass(((AcceptedPayload) parsed).payload, stringKeys);
                        }
                    } else {
                        if (parsed instanceof RejectedPayload) {
                            Map messages = ScanMessages.TABLE;
                            if (!(parsed instanceof AcceptedPayload)) {
                                // Rejection ordinals 0 to 3 share the not-a-pass message and
                                // ordinal 4 gets the pairing-code message; any other ordinal
                                // reaches failNoBranch.
                                int ordinal = ((RejectedPayload) parsed).reason.ordinal();
                                if (ordinal == 0 || ordinal == 1 || ordinal == 2 || ordinal == 3) {
                                    mainActivity.showScanMessage(new LocalizedMessage("scan.notAPass"));
                                    return unit;
                                }
                                if (ordinal == 4) {
                                    mainActivity.showScanMessage(new LocalizedMessage("scan.pairingCodeIgnored"));
                                    return unit;
                                }
                                Assertions.failNoBranch();
                            } else {
                                Assertions.failState("a valid payload is not a local rejection");
                            }
                        } else {
                            Assertions.failNoBranch();
                        }
                        // Reached only if the assertion helper returns, and then null is returned
                        // instead of Unit.
                        return null;
                    }
                }
                return unit;
            }
            case 5: {
                String value = (String) obj;
                Coroutines.launch(LifecycleScopes.of(mainActivity), null, null,
                        new ActivityStringTask(mainActivity, value, null, (byte) 0), 3);
                return unit;
            }
            case 6: {
                String scanned = (String) obj;
                if (mainActivity.scanThrottle.check(scanned, System.currentTimeMillis()) != repeatScan) {
                    String trimmed = StringExt.trim(scanned).toString();
                    Object parsed;
                    // Only text that starts with the pairing prefix is considered here; anything
                    // else is NOT_A_PAIRING_CODE.
                    if (!TextOps.startsWith(trimmed, "acmepass-pair:", false)) {
                        parsed = new PairingRejected(PairingRejection.NOT_A_PAIRING_CODE);
                    } else {
                        String body = StringExt.removePrefix(trimmed, "acmepass-pair:");
                        // The first ':' separates the version from the encoded data: "v1:abc"
                        // gives version "v1" and data "abc". Without a ':' the code is unreadable.
                        int separator = StringExt.indexOfChar(body, ':', 0, 6);
                        PairingRejection unreadable = PairingRejection.UNREADABLE;
                        if (separator < 0) {
                            parsed = new PairingRejected(unreadable);
                        } else if (!body.substring(0, separator).equals("v1")) {
                            parsed = new PairingRejected(PairingRejection.UNSUPPORTED_VERSION);
                        } else {
                            String encoded = body.substring(separator + 1);
                            // Nothing after the version separator counts as unreadable.
                            if (encoded.length() == 0) {
                                parsed = new PairingRejected(unreadable);
                            } else {
                                // Drop the trailing '=' padding
                                int end = encoded.length();
                                while (end > 0 && encoded.charAt(end - 1) == '=') {
                                    end--;
                                }
                                String unpadded = encoded.subSequence(0, end).toString();
                                // Base64 decoding; any character outside the table rejects the code
                                byte[] decoded = null;
                                // Data made only of '=' unpads to nothing, leaves decoded null and
                                // is therefore unreadable.
                                if (unpadded.length() != 0) {
                                    // n characters carry 6n bits, so n*3/4 bytes always fit them;
                                    // for example, 6 characters get a 4-byte buffer.
                                    byte[] buffer = new byte[unpadded.length() * 3 / 4];
                                    int[] table = PairingBase64.DECODE_TABLE;
                                    int written = 0;
                                    int bits = 0;
                                    int pending = 0;
                                    boolean valid = true;
                                    for (int index = 0; index < unpadded.length(); index++) {
                                        char c = unpadded.charAt(index);
                                        // A character past the end of the table, or mapped to a
                                        // negative entry, has no sextet and stops decoding.
                                        int sextet = c < table.length ? table[c] : -1;
                                        if (sextet < 0) {
                                            valid = false;
                                            break;
                                        }
                                        // pending counts bits not yet emitted. For four characters
                                        // it goes 0 to 6; then 12 bits give a byte and leave 4; 10
                                        // give a byte and leave 2; 8 give a byte and leave 0. So 4
                                        // characters yield 3 bytes. bits is never masked, but only
                                        // its low pending+8 bits are read, so older bits shifting
                                        // out does no harm.
                                        bits = bits << 6 | sextet;
                                        if (pending + 6 >= 8) {
                                            pending -= 2;
                                            buffer[written] = (byte) (bits >> pending & 0xff);
                                            written++;
                                        } else {
                                            pending += 6;
                                        }
                                    }
                                    if (valid) {
                                        // The buffer is cut to the bytes actually written; any
                                        // leftover bits, always fewer than 8, are dropped.
                                        decoded = Arrays.copyOf(buffer, written);
                                    }
                                }
                                if (decoded == null) {
                                    parsed = new PairingRejected(unreadable);
                                } else {
                                    PairingPayload payload = null;
                                    boolean readable = true;
                                    // Bytes are read as UTF-8 and then as PairingPayload JSON. Any
                                    // exception in either step makes the code unreadable instead
                                    // of propagating.
                                    try {
                                        payload = (PairingPayload) PairingJson.FORMAT.decode(
                                                PairingPayload.Companion.serializer(),
                                                TextOps.decodeUtf8(decoded));
                                    } catch (Exception e) {
                                        readable = false;
                                    }
                                    if (!readable) {
                                        parsed = new PairingRejected(unreadable);
                                    } else if (!StringExt.isBlank(payload.url) && !StringExt.isBlank(payload.token)) {
                                        parsed = new ParsedPairing(payload);
                                    } else {
                                        parsed = new PairingRejected(unreadable);
                                    }
                                }
                            }
                        }
                    }
                    if (parsed instanceof ParsedPairing) {
                        // The subtitle is cleared before ActivityCoroutine starts with mode 3, so
                        // an earlier pairing error does not stay visible.
                        mainActivity.setSubtitle("");
                        LifecycleScopeRef scope = LifecycleScopes.of(mainActivity);
                        ParsedPairing pairing = (ParsedPairing) parsed;
                        Coroutines.launch(scope, null, null,
                                new ActivityCoroutine(mainActivity, pairing, null, (byte) 3), 3);
                    } else {
                        if (parsed instanceof PairingRejected) {
                            StringTable strings = mainActivity.getStrings();
                            // Ordinals 0, 1 and 2 map to the invalid, unsupported-version and
                            // unreadable strings. Each is looked up in the activity's string table
                            // with stringKeys.
                            int ordinal = ((PairingRejected) parsed).reason.ordinal();
                            String key = null;
                            if (ordinal == 0) {
                                key = "pairing.invalid";
                            } else if (ordinal == 1) {
                                key = "pairing.unsupportedVersion";
                            } else if (ordinal == 2) {
                                key = "pairing.unreadable";
                            }
                            if (key != null) {
                                mainActivity.setSubtitle(strings.get(key, stringKeys));
                                return unit;
                            }
                            Assertions.failNoBranch();
                        } else {
                            Assertions.failNoBranch();
                        }
                        return null;
                    }
                }
                return unit;
            }
            case 7: {
                Language language = (Language) obj;
                MutableValue selectedLanguage = mainActivity.selectedLanguage;
                // Choosing the language that is already selected does nothing, so nothing is
                // written to preferences.
                if (language != (Language) selectedLanguage.getValue()) {
                    selectedLanguage.setValue(language);
                    int ordinal = language.ordinal();
                    Map table;
                    // Ordinal 0 uses PrimaryStrings and ordinal 1 uses SecondaryStrings; any other
                    // ordinal reaches failNoBranch.
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            Assertions.failNoBranch();
                            return null;
                        }
                        table = SecondaryStrings.TABLE;
                    } else {
                        table = PrimaryStrings.TABLE;
                    }
                    StringTable strings = new StringTable(table);
                    mainActivity.stringTable.setValue(strings);
                    PreferenceStore settings = mainActivity.settings;
                    if (settings == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("settings");
                        throw null;
                    }
                    // Persists the language code, then clears the subtitle and scan status so no
                    // text built from the previous table stays on screen.
                    settings.prefs.edit().putString("language", language.code).apply();
                    mainActivity.setSubtitle("");
                    mainActivity.setScanStatus("");
                }
                return unit;
            }
            default: {
                // Unboxing makes a null argument throw NullPointerException before any task is
                // launched.
                boolean enabled = (Boolean) obj;
                Coroutines.launch(LifecycleScopes.of(mainActivity), null, null,
                        new ToggleTask(mainActivity, enabled, null), 3);
                return unit;
            }
        }
    }
}

/*
 * Holds the app's user-facing text and a small formatter for it. A static initializer builds one
 * LocalizedString per message, pairing a dotted key such as "pin.wrong" with its English text. It
 * hands them all, in one array, to MapBuilder.fromPairs, and the result becomes the shared static
 * strings map. Separately, each instance formats text from its own table field: format looks up a
 * key, falls back to the key itself when nothing is stored, and then fills brace placeholders from
 * an argument map. get returns exactly what format returns, and table must be assigned before
 * either is called.
 */
package unnamed;

import java.util.Map;

/**
 * Declared abstract though it has no abstract methods, so an instance can exist only through a
 * subclass. The formatting logic below works on whatever map that instance's table field holds,
 * while strings is one map shared by the whole class and built once when the class is initialized.
 */
public abstract class Strings {

	/**
	 * Assigned exactly once, in the static block, when the class is initialized. The declared type
	 * is the raw Map, so reads return Object and callers must cast or call toString. Being final
	 * stops reassignment of the field, but whether the map itself can be changed depends on what
	 * fromPairs returns. Because strings is static and table is per instance, format never reads
	 * strings directly; a map built here reaches format only if something assigns it to table.
	 */
	public static final Map strings;

	static {
		// Each variable is local to this static block, so a message reaches strings only by also
		// appearing in the array passed to fromPairs below; adding a message takes two edits, a
		// declaration here and an entry in that array. Keys use a group prefix and a dot, such as
		// pin., scan. or camera. Texts may carry brace placeholders such as {name}, {count},
		// {time}, {length}, {version}, {current} and {total}, which format fills only by exact
		// name. Identical texts under different keys, like the three "Cancel" entries, are
		// separate entries, so changing one leaves the others as they are.
		LocalizedString// @formatter:off
			appTitle = new LocalizedString("app.title", "Scanner"),
			appPoweredBy = new LocalizedString("app.poweredBy", "Powered by {name}"),

			commonDone = new LocalizedString("common.done", "Done"),
			commonClose = new LocalizedString("common.close", "Close"),
			commonContinue = new LocalizedString("common.continue", "Continue"),

			scannerTitle = new LocalizedString("scanner.title", "Scanner"),
			scannerDefaultHeadline = new LocalizedString("scanner.defaultHeadline", "Scanner"),
			scannerDefaultNotes = new LocalizedString("scanner.defaultNotes", "Scan QR code on Wallet Pass"),
			scannerCreateCard = new LocalizedString("scanner.createCard", "Create Card"),
			scannerSelectScanner = new LocalizedString("scanner.selectScanner", "Select Scanner"),
			scannerManageScanners = new LocalizedString("scanner.manageScanners", "Manage Scanners"),
			scannerYourScanners = new LocalizedString("scanner.yourScanners", "Your Scanners"),
			scannerRemoveScanner = new LocalizedString("scanner.removeScanner", "Remove scanner"),
			scannerAddNewScanner = new LocalizedString("scanner.addNewScanner", "Add new scanner"),

			scannerMenuSwitch = new LocalizedString("scannerMenu.switch", "Switch scanner"),
			scannerMenuRename = new LocalizedString("scannerMenu.rename", "Rename"),
			scannerMenuRenameTitle = new LocalizedString("scannerMenu.renameTitle", "Scanner name"),
			scannerMenuRemove = new LocalizedString("scannerMenu.remove", "Remove scanner"),
			scannerMenuRemoved = new LocalizedString("scannerMenu.removed", "Scanner removed"),
			scannerMenuSave = new LocalizedString("scannerMenu.save", "Save"),
			scannerMenuActive = new LocalizedString("scannerMenu.active", "In use"),
			scannerMenuHint = new LocalizedString("scannerMenu.hint", "Tap a scanner to make it the one in use"),
			scannerMenuRemoveTitle = new LocalizedString("scannerMenu.removeTitle", "Remove this scanner?"),
			scannerMenuRemoveBody = new LocalizedString("scannerMenu.removeBody",
				"It stops scanning immediately. You will need to scan the pairing code in Kestrel again to use it."),
			scannerMenuEmptyTitle = new LocalizedString("scannerMenu.emptyTitle", "No scanner connected"),
			scannerMenuEmptyBody = new LocalizedString("scannerMenu.emptyBody",
				"Open Kestrel on a computer, pick the scanner and press Connect app to show the code."),

			addScannerTitle = new LocalizedString("addScanner.title", "Pass Scanner"),
			addScannerSubtitle = new LocalizedString("addScanner.subtitle", "Add a scanner to get started"),
			addScannerScannerId = new LocalizedString("addScanner.scannerId", "Scanner ID"),
			addScannerScannerIdPlaceholder = new LocalizedString("addScanner.scannerIdPlaceholder", "Enter scanner ID"),
			addScannerApiKey = new LocalizedString("addScanner.apiKey", "Scanner Key"),
			addScannerApiKeyPlaceholder = new LocalizedString("addScanner.apiKeyPlaceholder", "Enter scanner key"),
			addScannerScannerName = new LocalizedString("addScanner.scannerName", "Scanner Name (optional)"),
			addScannerScannerNamePlaceholder = new LocalizedString("addScanner.scannerNamePlaceholder", "My Scanner"),
			addScannerAddButton = new LocalizedString("addScanner.addButton", "Add Scanner"),
			addScannerAdding = new LocalizedString("addScanner.adding", "Adding..."),

			pairingTitle = new LocalizedString("pairing.title", "Add a scanner"),
			pairingHint = new LocalizedString("pairing.hint", "Point the camera at the pairing code shown in Kestrel"),
			pairingScanCode = new LocalizedString("pairing.scanCode", "Scan pairing code"),
			pairingScanTitle = new LocalizedString("pairing.scanTitle", "Scan a pairing code"),
			pairingAdded = new LocalizedString("pairing.added", "{name} added"),
			pairingUnsupportedVersion = new LocalizedString("pairing.unsupportedVersion",
				"This pairing code needs a newer version of the app"),
			pairingInvalid = new LocalizedString("pairing.invalid", "This is not a pairing code"),
			pairingUnreadable = new LocalizedString("pairing.unreadable", "This pairing code could not be read"),
			pairingManualTitle = new LocalizedString("pairing.manualTitle", "Enter the details by hand"),
			pairingManualHint = new LocalizedString("pairing.manualHint", "Find the scanner ID and scanner key in Kestrel"),
			pairingScannerId = new LocalizedString("pairing.scannerId", "Scanner ID"),
			pairingScannerIdPlaceholder = new LocalizedString("pairing.scannerIdPlaceholder", "scn_..."),
			pairingApiKey = new LocalizedString("pairing.apiKey", "Scanner key"),
			pairingApiKeyPlaceholder = new LocalizedString("pairing.apiKeyPlaceholder", "sk_..."),
			pairingVerify = new LocalizedString("pairing.verify", "Add scanner"),
			pairingVerifying = new LocalizedString("pairing.verifying", "Checking..."),
			pairingInvalidCredentials = new LocalizedString("pairing.invalidCredentials",
				"Kestrel did not accept that scanner ID and scanner key"),
			pairingBothRequired = new LocalizedString("pairing.bothRequired", "Both fields are required"),
			pairingScanAgain = new LocalizedString("pairing.scanAgain", "Scan again"),
			pairingConnect = new LocalizedString("pairing.connect", "Connect a scanner"),
			pairingIntro = new LocalizedString("pairing.intro",
				"Open Kestrel on a computer, pick the scanner and press Connect app to show the code. Each pairing mints a key just for this device, "
					+ "so a lost device means revoking one key."),
			pairingCameraDenied = new LocalizedString("pairing.cameraDenied",
				"Camera access is needed to scan a pairing code."),
			pairingPickImage = new LocalizedString("pairing.pickImage", "Choose an image"),
			pairingReadingImage = new LocalizedString("pairing.readingImage", "Reading the image…"),
			pairingImageUnreadable = new LocalizedString("pairing.imageUnreadable", "No pairing code found in that image"),

			lockTitle = new LocalizedString("lock.title", "Scanner locked"),
			lockMessage = new LocalizedString("lock.message", "Unlock to start scanning"),
			lockUnlock = new LocalizedString("lock.unlock", "Unlock"),
			lockIdleTimeout = new LocalizedString("lock.idleTimeout", "Locked after being left idle"),
			lockFailed = new LocalizedString("lock.failed", "Could not unlock"),
			lockBiometricChanged = new LocalizedString("lock.biometricChanged",
				"Your biometrics changed. Unlock again to carry on."),
			lockPairAgain = new LocalizedString("lock.pairAgain", "Pair again"),
			lockSettingLabel = new LocalizedString("lock.settingLabel", "Require unlock"),
			lockSettingUnavailable = new LocalizedString("lock.settingUnavailable",
				"This device has no lock screen, so this cannot be turned on. "
					+ "The credentials stay protected against another app, and not against someone holding the device."),
			lockSettingUnavailableShort = new LocalizedString("lock.settingUnavailableShort",
				"This device has no lock screen, so this cannot be turned on."),
			lockNoAuthentication = new LocalizedString("lock.noAuthentication",
				"This device can no longer authenticate, so the stored data cannot be opened. "
					+ "The scanner needs pairing again."),
			lockUnreadable = new LocalizedString("lock.unreadable",
				"The data stored on this device cannot be read. The scanner needs pairing again."),
			lockModeUnlock = new LocalizedString("lock.modeUnlock", "unlock required"),
			lockModeDevice = new LocalizedString("lock.modeDevice", "bound to device"),
			lockModeNone = new LocalizedString("lock.modeNone", "nothing stored"),

			pinTitle = new LocalizedString("pin.title", "Enter your PIN"),
			pinSubtitle = new LocalizedString("pin.subtitle", "This PIN protects the app on this device"),
			pinWrong = new LocalizedString("pin.wrong", "Wrong PIN"),
			pinWait = new LocalizedString("pin.wait", "Try again in {time}"),
			pinForgot = new LocalizedString("pin.forgot", "Forgot the PIN?"),
			pinForgotTitle = new LocalizedString("pin.forgotTitle", "Erase the data and pair again?"),
			pinForgotBody = new LocalizedString("pin.forgotBody",
				"A forgotten PIN cannot be recovered. Erase the stored data and pair the scanner again."),
			pinForgotConfirm = new LocalizedString("pin.forgotConfirm", "Erase and pair again"),
			pinSettingTitle = new LocalizedString("pin.settingTitle", "PIN"),
			pinSettingBody = new LocalizedString("pin.settingBody",
				"This device has no lock screen, so a PIN is the only way to lock the app. "
					+ "The credentials stay encrypted at device-only protection."),
			pinSettingOn = new LocalizedString("pin.settingOn", "On · {length} digits"),
			pinSet = new LocalizedString("pin.set", "Set a PIN"),
			pinChange = new LocalizedString("pin.change", "Change PIN"),
			pinClear = new LocalizedString("pin.clear", "Remove PIN"),
			pinSetupTitle = new LocalizedString("pin.setupTitle", "Set a PIN"),
			pinSetupBody = new LocalizedString("pin.setupBody", "Four to six digits."),
			pinSetupConfirmTitle = new LocalizedString("pin.setupConfirmTitle", "Enter the PIN again"),
			pinSetupConfirmBody = new LocalizedString("pin.setupConfirmBody", "Type the same PIN once more."),
			pinField = new LocalizedString("pin.field", "PIN"),
			pinRepeat = new LocalizedString("pin.repeat", "Enter again"),
			pinMismatch = new LocalizedString("pin.mismatch", "The two entries do not match"),
			pinInvalid = new LocalizedString("pin.invalid", "The PIN must be 4–6 digits"),

			settingsTitle = new LocalizedString("settings.title", "Scanner settings"),
			settingsManageScanners = new LocalizedString("settings.manageScanners", "Connected scanners"),
			settingsStored = new LocalizedString("settings.stored", "{count} scanner(s) · {mode}"),
			settingsLockHint = new LocalizedString("settings.lockHint",
				"Ask for a fingerprint or the device PIN when opening the app"),
			settingsLanguage = new LocalizedString("settings.language", "Language"),
			settingsPairAnother = new LocalizedString("settings.pairAnother", "Connect another scanner"),
			settingsHistory = new LocalizedString("settings.history", "Scan history"),
			settingsCreatePass = new LocalizedString("settings.createPass", "Create a pass"),
			settingsClear = new LocalizedString("settings.clear", "Erase stored data"),
			settingsClearTitle = new LocalizedString("settings.clearTitle", "Erase stored data?"),
			settingsClearBody = new LocalizedString("settings.clearBody",
				"Every scanner and key on this device will be removed. You will need to pair again to carry on."),

			languageVietnamese = new LocalizedString("language.vietnamese", "Vietnamese"),
			languageEnglish = new LocalizedString("language.english", "English"),

			formTitle = new LocalizedString("form.title", "Create Your Pass"),
			formExternalId = new LocalizedString("form.externalId", "Customer ID"),
			formExternalIdPlaceholder = new LocalizedString("form.externalIdPlaceholder", "e.g. 0123456789"),
			formCancel = new LocalizedString("form.cancel", "Cancel"),
			formCreatePass = new LocalizedString("form.createPass", "Create Pass"),
			formCreating = new LocalizedString("form.creating", "Creating..."),
			formFailedToCreate = new LocalizedString("form.failedToCreate", "Failed to create pass"),

			qrDisplayPassCreated = new LocalizedString("qrDisplay.passCreated", "Pass Created!"),
			qrDisplayPassReady = new LocalizedString("qrDisplay.passReady",
				"Your pass is ready. Scan the QR code below to download it."),
			qrDisplayDownloadQR = new LocalizedString("qrDisplay.downloadQR", "Download QR"),
			qrDisplayContinueScanning = new LocalizedString("qrDisplay.continueScanning", "Continue Scanning"),
			qrDisplayAddToAppleWallet = new LocalizedString("qrDisplay.addToAppleWallet", "Add to Apple Wallet"),
			qrDisplayAddToGoogleWallet = new LocalizedString("qrDisplay.addToGoogleWallet", "Add to Google Wallet"),

			scanHistoryTitle = new LocalizedString("scanHistory.title", "Scan History ({count})"),
			scanHistoryEmpty = new LocalizedString("scanHistory.empty", "Nothing scanned yet"),

			scanAccepted = new LocalizedString("scan.accepted", "Pass accepted"),
			scanRejected = new LocalizedString("scan.rejected", "Pass rejected"),
			scanNotRecorded = new LocalizedString("scan.notRecorded", "Scan not recorded"),
			scanNetworkUnavailable = new LocalizedString("scan.networkUnavailable",
				"No connection — this scan was not recorded"),
			scanScannerUnavailable = new LocalizedString("scan.scannerUnavailable",
				"This scanner is no longer available. Pair it again."),
			scanCredentialRejected = new LocalizedString("scan.credentialRejected",
				"Kestrel rejected this device's key. Pair the scanner again."),
			scanRescan = new LocalizedString("scan.rescan", "Scan again"),
			scanParametersTitle = new LocalizedString("scan.parametersTitle", "Additional Information"),
			scanConfirm = new LocalizedString("scan.confirm", "Confirm"),
			scanCancel = new LocalizedString("scan.cancel", "Cancel"),
			scanNotAPass = new LocalizedString("scan.notAPass", "Not a Kestrel pass"),
			scanPairingCodeIgnored = new LocalizedString("scan.pairingCodeIgnored",
				"That is a pairing code — pair the scanner first"),
			scanModeScan = new LocalizedString("scan.modeScan", "Scanning"),
			scanModePairing = new LocalizedString("scan.modePairing", "Pairing"),
			scanSettings = new LocalizedString("scan.settings", "Settings"),
			scanSwitchCamera = new LocalizedString("scan.switchCamera", "Flip"),
			scanParametersHint = new LocalizedString("scan.parametersHint",
				"This scan has not been sent yet. Fill in the fields, then confirm."),

			cameraTorch = new LocalizedString("camera.torch", "Light"),
			cameraTorchUnavailable = new LocalizedString("camera.torchUnavailable", "This camera has no light"),
			cameraChoose = new LocalizedString("camera.choose", "Camera"),
			cameraUsingFront = new LocalizedString("camera.usingFront",
				"Front camera — this device has no rear camera"),
			cameraTorchOn = new LocalizedString("camera.torchOn", "Light on"),
			cameraTorchOff = new LocalizedString("camera.torchOff", "Light off"),
			cameraPermissionDenied = new LocalizedString("camera.permissionDenied",
				"Camera permission is needed. Open the device settings and allow Kestrel Scanner to use the camera."),

			qrScannerNoCamera = new LocalizedString("qrScanner.noCamera", "Camera access denied or not available."),
			qrScannerEnableCamera = new LocalizedString("qrScanner.enableCamera",
				"Please enable camera permissions to scan QR codes."),
			qrScannerRetry = new LocalizedString("qrScanner.retry", "Retry"),

			qrScannerSwitchCamera = new LocalizedString("qrScanner.switchCamera", "Switch Camera ({current}/{total})"),
			qrScannerStopScanner = new LocalizedString("qrScanner.stopScanner", "Stop Scanner"),
			qrScannerStartScanner = new LocalizedString("qrScanner.startScanner", "Start Scanner"),
			qrScannerScannedResult = new LocalizedString("qrScanner.scannedResult", "Scanned Result"),
			qrScannerError = new LocalizedString("qrScanner.error", "Error"),
			qrScannerScannedPass = new LocalizedString("qrScanner.scannedPass", "Scanned pass"),
			qrScannerAdditionalInfo = new LocalizedString("qrScanner.additionalInfo", "Additional Information"),
			qrScannerCancel = new LocalizedString("qrScanner.cancel", "Cancel"),
			qrScannerConfirm = new LocalizedString("qrScanner.confirm", "Confirm"),
			qrScannerInvalidQR = new LocalizedString("qrScanner.invalidQR", "Invalid QR code format"),
			qrScannerCameraError = new LocalizedString("qrScanner.cameraError",
				"Camera access denied or not available"),
			qrScannerNoCameraFound = new LocalizedString("qrScanner.noCameraFound",
				"No camera found on this device"),
			qrScannerCameraPermissionTitle = new LocalizedString("qrScanner.cameraPermissionTitle",
				"Camera Access Required"),
			qrScannerCameraPermissionMessage = new LocalizedString("qrScanner.cameraPermissionMessage",
				"Camera access is needed to scan passes."),
			qrScannerOpenSettings = new LocalizedString("qrScanner.openSettings", "Open Settings"),

			errorsScannerIdRequired = new LocalizedString("errors.scannerIdRequired", "Scanner ID is required"),
			errorsApiKeyRequired = new LocalizedString("errors.apiKeyRequired", "Scanner key is required"),
			errorsFailedToConnect = new LocalizedString("errors.failedToConnect", "Failed to connect to scanner"),
			errorsFailedToAdd = new LocalizedString("errors.failedToAdd", "Failed to add scanner"),
			errorsScannerRemoved = new LocalizedString("errors.scannerRemoved", "Scanner removed"),
			errorsScanSuccessful = new LocalizedString("errors.scanSuccessful", "Scan successful"),
			errorsFailedToSubmitScan = new LocalizedString("errors.failedToSubmitScan", "Failed to submit scan"),
			errorsPassCreatedSuccess = new LocalizedString("errors.passCreatedSuccess", "Pass created successfully!"),
			errorsResourceExhausted = new LocalizedString("errors.resourceExhausted",
				"You have reached the limit for your plan. Please contact the administrator."),
			errorsFailedToCreatePass = new LocalizedString("errors.failedToCreatePass", "Failed to create pass"),
			errorsPassVoided = new LocalizedString("errors.passVoided", "This pass has been voided"),
			errorsPassDeleted = new LocalizedString("errors.passDeleted", "This pass has been deleted"),
			errorsPassExpired = new LocalizedString("errors.passExpired", "This pass has expired"),

			updateTitle = new LocalizedString("update.title", "Update available"),
			updateBody = new LocalizedString("update.body", "Version {version} is ready. Install it now?"),
			updateNotes = new LocalizedString("update.notes", "What's new"),
			updateInstall = new LocalizedString("update.install", "Download and install"),
			updateDownloading = new LocalizedString("update.downloading", "Downloading…"),
			updateLater = new LocalizedString("update.later", "Later"),
			updateFailed = new LocalizedString("update.failed", "Could not download the update. Try again later."),
			updatePermission = new LocalizedString("update.permission",
				"Allow this app to install updates, then try again."),
			updateCheck = new LocalizedString("update.check", "Check for updates");
		// @formatter:on

		strings = MapBuilder.fromPairs(new LocalizedString[] {
			appTitle, appPoweredBy,
			commonDone, commonClose, commonContinue,
			scannerTitle, scannerDefaultHeadline, scannerDefaultNotes, scannerCreateCard,
			scannerSelectScanner, scannerManageScanners, scannerYourScanners, scannerRemoveScanner, scannerAddNewScanner,
			scannerMenuSwitch, scannerMenuRename, scannerMenuRenameTitle, scannerMenuRemove, scannerMenuRemoved,
			scannerMenuSave, scannerMenuActive, scannerMenuHint, scannerMenuRemoveTitle, scannerMenuRemoveBody,
			scannerMenuEmptyTitle, scannerMenuEmptyBody,
			addScannerTitle, addScannerSubtitle, addScannerScannerId, addScannerScannerIdPlaceholder,
			addScannerApiKey, addScannerApiKeyPlaceholder, addScannerScannerName, addScannerScannerNamePlaceholder,
			addScannerAddButton, addScannerAdding,
			pairingTitle, pairingHint, pairingScanCode, pairingScanTitle, pairingAdded,
			pairingUnsupportedVersion, pairingInvalid, pairingUnreadable,
			pairingManualTitle, pairingManualHint, pairingScannerId, pairingScannerIdPlaceholder,
			pairingApiKey, pairingApiKeyPlaceholder, pairingVerify, pairingVerifying, pairingInvalidCredentials,
			pairingBothRequired, pairingScanAgain, pairingConnect, pairingIntro, pairingCameraDenied,
			pairingPickImage, pairingReadingImage, pairingImageUnreadable,
			lockTitle, lockMessage, lockUnlock, lockIdleTimeout, lockFailed, lockBiometricChanged,
			lockPairAgain, lockSettingLabel, lockSettingUnavailable, lockSettingUnavailableShort,
			lockNoAuthentication, lockUnreadable, lockModeUnlock, lockModeDevice, lockModeNone,
			pinTitle, pinSubtitle, pinWrong, pinWait, pinForgot, pinForgotTitle, pinForgotBody, pinForgotConfirm,
			pinSettingTitle, pinSettingBody, pinSettingOn, pinSet, pinChange, pinClear,
			pinSetupTitle, pinSetupBody, pinSetupConfirmTitle, pinSetupConfirmBody,
			pinField, pinRepeat, pinMismatch, pinInvalid,
			settingsTitle, settingsManageScanners, settingsStored, settingsLockHint, settingsLanguage,
			settingsPairAnother, settingsHistory, settingsCreatePass, settingsClear,
			settingsClearTitle, settingsClearBody,
			languageVietnamese, languageEnglish,
			formTitle, formExternalId, formExternalIdPlaceholder, formCancel, formCreatePass, formCreating, formFailedToCreate,
			qrDisplayPassCreated, qrDisplayPassReady, qrDisplayDownloadQR, qrDisplayContinueScanning,
			qrDisplayAddToAppleWallet, qrDisplayAddToGoogleWallet,
			scanHistoryTitle, scanHistoryEmpty,
			scanAccepted, scanRejected, scanNotRecorded, scanNetworkUnavailable, scanScannerUnavailable,
			scanCredentialRejected, scanRescan, scanParametersTitle, scanConfirm, scanCancel,
			scanNotAPass, scanPairingCodeIgnored, scanModeScan, scanModePairing, scanSettings,
			scanSwitchCamera, scanParametersHint,
			cameraTorch, cameraTorchUnavailable, cameraChoose, cameraUsingFront, cameraTorchOn, cameraTorchOff,
			cameraPermissionDenied,
			qrScannerNoCamera, qrScannerEnableCamera, qrScannerRetry,
			qrScannerSwitchCamera, qrScannerStopScanner, qrScannerStartScanner, qrScannerScannedResult,
			qrScannerError, qrScannerScannedPass, qrScannerAdditionalInfo, qrScannerCancel, qrScannerConfirm,
			qrScannerInvalidQR, qrScannerCameraError, qrScannerNoCameraFound, qrScannerCameraPermissionTitle,
			qrScannerCameraPermissionMessage, qrScannerOpenSettings,
			errorsScannerIdRequired, errorsApiKeyRequired, errorsFailedToConnect, errorsFailedToAdd,
			errorsScannerRemoved, errorsScanSuccessful, errorsFailedToSubmitScan, errorsPassCreatedSuccess,
			errorsResourceExhausted, errorsFailedToCreatePass, errorsPassVoided, errorsPassDeleted,
			errorsPassExpired,
			updateTitle, updateBody, updateNotes, updateInstall, updateDownloading, updateLater,
			updateFailed, updatePermission, updateCheck
		});
	}

	// The table this instance reads; set by StringTable, the only concrete subclass.
	public Map table;

	// The text for key with every {name} replaced by args' value; an unknown key gives the key itself.
	public String format(String key, Map<String, Object> args) {
		// table must be non-null here, or this call throws NullPointerException. The raw Map
		// returns an Object, so no cast is made and only that object's toString text is used. A
		// key missing from table, or mapped to null, yields null here and falls through to the
		// fallback on the next line.
		Object value = table.get(key);
		// Falling back to the key means a missing entry shows up as, for example, the literal
		// "pin.wrong" rather than failing or returning null. That key string still goes through
		// the placeholder loop below, so a key containing a brace placeholder would be substituted
		// like any other text.
		String text = value != null ? value.toString() : key;
		// A null args map skips substitution entirely, so any placeholder in the text is returned
		// untouched. An empty map has the same effect by running the loop zero times. Callers that
		// need a placeholder filled must pass a map whose key is the placeholder name without
		// braces, for example "count" for {count}.
		if (args != null) {
			// Each entry is applied to the result of the previous one, in the iteration order of
			// the given map. That order matters only when a substituted value itself contains a
			// brace placeholder. With args a="{b}" and b="x", the text "{a}" becomes "x" if a is
			// visited first, and stays "{b}" if b is visited first.
			for (Map.Entry<String, Object> pair : args.entrySet()) {
				// String.replace swaps every literal occurrence and gives no special meaning to
				// regular-expression characters, so a placeholder used twice is filled twice.
				// Worked example: "Switch Camera ({current}/{total})" with current=2 and total=3
				// becomes "Switch Camera (2/3)". Numbers and other objects are turned into text by
				// String.valueOf. A null value becomes the text "null", and a null key searches
				// for "{null}". Placeholders with no matching entry stay in the output exactly as
				// written.
				text = text.replace("{" + pair.getKey() + "}", String.valueOf(pair.getValue()));
			}
		}
		// What comes back is the looked-up text or the key, after substitution. Nothing is cached,
		// so each call repeats the map lookup and every replace pass, and the cost grows with the
		// number of argument entries.
		return text;
	}

	/**
	 * Gives callers a second name for the same operation. It adds no logic of its own, so any
	 * change to lookup or substitution belongs in format and reaches both entry points at once.
	 */
	public String get(String key, Map<String, Object> args) {
		// Passes both arguments through unchanged, so a null args map, an unknown key and an unset
		// table behave exactly as they do in format.
		return format(key, args);
	}

	/**
	 * Plain string concatenation, with no table lookup and no placeholder substitution. It is
	 * static, so it needs neither an instance nor a table.
	 */
	public static String concat(String first, String second) {
		// Java's + operator renders a null operand as the text "null", so concat(null, "x") yields
		// "nullx" rather than throwing. A new string is produced on each call, and neither
		// argument is changed.
		return first + second;
	}
}

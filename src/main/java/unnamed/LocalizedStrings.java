/*
 * Builds a fixed table of 190 message ids paired with their Vietnamese display texts once, when
 * the class is initialized, and exposes it through a static map. Instance lookups are forwarded to
 * the inherited format method. The static block fills a LocalizedString array slot by slot, hands
 * the finished array to MapBuilder.fromEntries and stores the result in translations. A superclass
 * is initialized before its subclass, so the map is in place before any subclass instance can call
 * getString. Because the class is abstract, getString runs only on a subclass instance, and all of
 * them share the one static table.
 */
package unnamed;

import java.util.Map;

/** Vietnamese UI strings keyed by message id. */
public abstract class LocalizedStrings extends Strings {
  /**
   * Raw Map, assigned exactly once at the end of the static block. Being static final, it is
   * shared by every subclass instance and cannot be reassigned later, so a new text can only be
   * added by editing the block below.
   */
  public static final Map translations;

  static {
    // The length must equal the number of slots written below: indices run from 0 to 189, which is
    // 190 slots. Writing entries[190] without enlarging the array throws
    // ArrayIndexOutOfBoundsException during class initialization, and the class then cannot be
    // used. Enlarging the array without filling the new slot leaves a null element in the array
    // passed to fromEntries.
    LocalizedString[] entries = new LocalizedString[190];
    // Keys are dotted, and the part before the dot names a screen or area such as app, common or
    // scanner. Several keys share identical text, for example app.title, scanner.title and
    // scanner.defaultHeadline. Each key must stay distinct even when its text repeats, because the
    // key, not the text, is what callers look up.
    entries[0] = new LocalizedString("app.title", "Máy quét");
    // The brace token {name} is stored verbatim. No substitution happens in this class, which only
    // passes the args map on to format alongside the key.
    entries[1] = new LocalizedString("app.poweredBy", "Cung cấp bởi {name}");
    entries[2] = new LocalizedString("common.done", "Xong");
    entries[3] = new LocalizedString("common.close", "Đóng");
    entries[4] = new LocalizedString("common.continue", "Tiếp tục");
    entries[5] = new LocalizedString("scanner.title", "Máy quét");
    entries[6] = new LocalizedString("scanner.defaultHeadline", "Máy quét");
    entries[7] = new LocalizedString("scanner.defaultNotes", "Quét mã QR trên Ví Wallet");
    entries[8] = new LocalizedString("scanner.createCard", "Tạo thẻ");
    entries[9] = new LocalizedString("scanner.selectScanner", "Chọn máy quét");
    entries[10] = new LocalizedString("scanner.manageScanners", "Quản lý máy quét");
    entries[11] = new LocalizedString("scanner.yourScanners", "Máy quét của bạn");
    entries[12] = new LocalizedString("scanner.removeScanner", "Xóa máy quét");
    entries[13] = new LocalizedString("scanner.addNewScanner", "Thêm máy quét mới");
    // The addScanner group and the pairing group below have overlapping labels, such as scanner
    // id, scanner key and the add button, under separate keys. Rewording one label therefore does
    // not change its counterpart in the other group.
    entries[14] = new LocalizedString("scannerMenu.switch", "Đổi máy quét");
    entries[15] = new LocalizedString("scannerMenu.rename", "Đổi tên");
    entries[16] = new LocalizedString("scannerMenu.renameTitle", "Tên máy quét");
    entries[17] = new LocalizedString("scannerMenu.remove", "Xóa máy quét");
    entries[18] = new LocalizedString("scannerMenu.removed", "Đã xóa máy quét");
    entries[19] = new LocalizedString("scannerMenu.save", "Lưu");
    entries[20] = new LocalizedString("scannerMenu.active", "Đang dùng");
    entries[21] = new LocalizedString("scannerMenu.hint", "Chạm một máy để dùng máy đó");
    entries[22] = new LocalizedString("scannerMenu.removeTitle", "Xóa máy quét này?");
    entries[23] = new LocalizedString("scannerMenu.removeBody", "Máy này ngừng quét ngay. Cần quét lại mã ghép nối trong Solvane để dùng lại.");
    entries[24] = new LocalizedString("scannerMenu.emptyTitle", "Chưa kết nối máy quét");
    entries[25] = new LocalizedString("scannerMenu.emptyBody", "Mở Solvane trên máy tính, chọn máy quét rồi bấm Kết nối app để hiện mã.");
    entries[26] = new LocalizedString("addScanner.title", "Máy quét mã");
    entries[27] = new LocalizedString("addScanner.subtitle", "Thêm máy quét để bắt đầu");
    entries[28] = new LocalizedString("addScanner.scannerId", "ID máy quét");
    entries[29] = new LocalizedString("addScanner.scannerIdPlaceholder", "Nhập ID máy quét");
    entries[30] = new LocalizedString("addScanner.apiKey", "Khóa máy quét");
    entries[31] = new LocalizedString("addScanner.apiKeyPlaceholder", "Nhập khóa máy quét");
    entries[32] = new LocalizedString("addScanner.scannerName", "Tên máy quét (tùy chọn)");
    entries[33] = new LocalizedString("addScanner.scannerNamePlaceholder", "Máy quét của tôi");
    entries[34] = new LocalizedString("addScanner.addButton", "Thêm máy quét");
    // This placeholder, like the one at entries[49], is not Vietnamese wording but a literal
    // prefix followed by an ellipsis, shown as an input hint. It should stay as it is when the
    // surrounding texts are edited.
    entries[35] = new LocalizedString("addScanner.adding", "Đang thêm...");
    entries[36] = new LocalizedString("pairing.title", "Thêm máy quét");
    entries[37] = new LocalizedString("pairing.hint", "Hướng camera vào mã ghép nối hiển thị trong Solvane");
    entries[38] = new LocalizedString("pairing.scanCode", "Quét mã ghép nối");
    entries[39] = new LocalizedString("pairing.scanTitle", "Quét mã ghép nối bằng camera");
    entries[40] = new LocalizedString("pairing.added", "Đã thêm {name}");
    entries[41] = new LocalizedString("pairing.unsupportedVersion", "Mã ghép nối này cần bản app mới hơn");
    entries[42] = new LocalizedString("pairing.invalid", "Đây không phải mã ghép nối");
    entries[43] = new LocalizedString("pairing.unreadable", "Không đọc được mã ghép nối này");
    entries[44] = new LocalizedString("pairing.manualTitle", "Nhập thông tin bằng tay");
    entries[45] = new LocalizedString("pairing.manualHint", "Tìm ID máy quét và khóa máy quét trong Solvane");
    entries[46] = new LocalizedString("pairing.scannerId", "ID máy quét");
    entries[47] = new LocalizedString("pairing.scannerIdPlaceholder", "scn_...");
    entries[48] = new LocalizedString("pairing.apiKey", "Khóa máy quét");
    // The lock group covers the locked screen, the unlock outcomes and the lock setting. Several
    // of its texts end by telling the user to pair again, which matches the lock.pairAgain button
    // text at entries[67].
    entries[49] = new LocalizedString("pairing.apiKeyPlaceholder", "sk_...");
    entries[50] = new LocalizedString("pairing.verify", "Thêm máy quét");
    entries[51] = new LocalizedString("pairing.verifying", "Đang kiểm tra...");
    entries[52] = new LocalizedString("pairing.invalidCredentials", "Solvane không chấp nhận ID máy quét và khóa máy quét này");
    entries[53] = new LocalizedString("pairing.bothRequired", "Cần nhập cả hai ô");
    entries[54] = new LocalizedString("pairing.scanAgain", "Quét lại");
    entries[55] = new LocalizedString("pairing.connect", "Kết nối máy quét");
    entries[56] = new LocalizedString("pairing.intro", "Mở Solvane trên máy tính, chọn máy quét rồi bấm Kết nối app để hiện mã. Mỗi lần kết nối tạo một key riêng cho thiết bị này, nên mất máy chỉ cần thu hồi một key.");
    entries[57] = new LocalizedString("pairing.cameraDenied", "Cần quyền camera để quét mã ghép nối.");
    entries[58] = new LocalizedString("pairing.pickImage", "Chọn ảnh từ máy");
    entries[59] = new LocalizedString("pairing.readingImage", "Đang đọc ảnh…");
    entries[60] = new LocalizedString("pairing.imageUnreadable", "Không tìm thấy mã ghép nối trong ảnh này");
    // These three short lowercase fragments are mode names rather than full sentences.
    // Entries[100] has a {mode} token next to {count}, which lets one of them complete that
    // stored-scanners summary line. Capitalizing them would put a capital letter in the middle of
    // that line.
    entries[61] = new LocalizedString("lock.title", "Máy quét đã khóa");
    entries[62] = new LocalizedString("lock.message", "Mở khóa để bắt đầu quét");
    entries[63] = new LocalizedString("lock.unlock", "Mở khóa");
    // The PIN group holds entry, lockout, forgot-PIN, settings and setup texts. Setup takes two
    // steps, entering the PIN and then repeating it, and the mismatch text at entries[96] follows
    // from that second step.
    entries[64] = new LocalizedString("lock.idleTimeout", "Đã tự khoá sau khi không dùng");
    entries[65] = new LocalizedString("lock.failed", "Không mở khóa được");
    entries[66] = new LocalizedString("lock.biometricChanged", "Vân tay/khuôn mặt đã thay đổi. Mở khóa lại để tiếp tục.");
    // {time} is the only token in this entry. The rest is a complete sentence, so only the wait
    // duration has to come from the args map.
    entries[67] = new LocalizedString("lock.pairAgain", "Ghép nối lại");
    entries[68] = new LocalizedString("lock.settingLabel", "Yêu cầu mở khoá");
    entries[69] = new LocalizedString("lock.settingUnavailable", "Thiết bị này không có màn hình khóa nên không thể bật. Dữ liệu vẫn được bảo vệ trước app khác, nhưng không trước người cầm máy.");
    entries[70] = new LocalizedString("lock.settingUnavailableShort", "Máy này không có màn hình khóa nên không bật được.");
    entries[71] = new LocalizedString("lock.noAuthentication", "Thiết bị này không còn cách xác thực nên không mở được dữ liệu đã lưu. Cần ghép nối lại máy quét.");
    entries[72] = new LocalizedString("lock.unreadable", "Không đọc được dữ liệu đã lưu trên máy này. Cần ghép nối lại máy quét.");
    entries[73] = new LocalizedString("lock.modeUnlock", "cần mở khóa");
    // {length} stands for the number of digits in the current PIN. The middle dot separates the on
    // state from that count, the same separator entries[100] uses between count and mode.
    entries[74] = new LocalizedString("lock.modeDevice", "gắn thiết bị");
    entries[75] = new LocalizedString("lock.modeNone", "chưa lưu gì");
    entries[76] = new LocalizedString("pin.title", "Nhập mã PIN");
    entries[77] = new LocalizedString("pin.subtitle", "Mã PIN bảo vệ app trên máy này");
    entries[78] = new LocalizedString("pin.wrong", "Mã PIN không đúng");
    // This entry and entries[97] both state a range of four to six digits. Editing one without the
    // other would show users two different limits for the same PIN.
    entries[79] = new LocalizedString("pin.wait", "Thử lại sau {time}");
    entries[80] = new LocalizedString("pin.forgot", "Quên mã PIN?");
    entries[81] = new LocalizedString("pin.forgotTitle", "Xóa dữ liệu và ghép nối lại?");
    entries[82] = new LocalizedString("pin.forgotBody", "Quên mã PIN thì không có cách nào mở lại dữ liệu đã lưu. Xóa rồi ghép nối lại máy quét.");
    entries[83] = new LocalizedString("pin.forgotConfirm", "Xóa và ghép nối lại");
    entries[84] = new LocalizedString("pin.settingTitle", "Mã PIN");
    entries[85] = new LocalizedString("pin.settingBody", "Máy này không có màn hình khóa, nên mã PIN là cách duy nhất để khóa app. Dữ liệu vẫn được mã hóa ở mức gắn thiết bị.");
    entries[86] = new LocalizedString("pin.settingOn", "Đang bật · {length} số");
    entries[87] = new LocalizedString("pin.set", "Đặt mã PIN");
    // Two tokens share this line: {count} is the number of stored scanners and {mode} is meant to
    // take one of the mode fragments at entries[73] to entries[75]. An example is a count of 2
    // followed by one of those fragments after the dot.
    entries[88] = new LocalizedString("pin.change", "Đổi mã PIN");
    entries[89] = new LocalizedString("pin.clear", "Xóa mã PIN");
    entries[90] = new LocalizedString("pin.setupTitle", "Đặt mã PIN");
    entries[91] = new LocalizedString("pin.setupBody", "Từ 4 đến 6 số.");
    entries[92] = new LocalizedString("pin.setupConfirmTitle", "Nhập lại mã PIN");
    entries[93] = new LocalizedString("pin.setupConfirmBody", "Nhập lại đúng mã vừa rồi.");
    entries[94] = new LocalizedString("pin.field", "Mã PIN");
    entries[95] = new LocalizedString("pin.repeat", "Nhập lại");
    entries[96] = new LocalizedString("pin.mismatch", "Hai lần nhập không khớp");
    // Each language name is written in that language. That is why entries[110] stays in English
    // inside this Vietnamese table, so a user can find their own language even when the current
    // one is unfamiliar.
    entries[97] = new LocalizedString("pin.invalid", "Mã PIN phải là 4–6 số");
    entries[98] = new LocalizedString("settings.title", "Cài đặt máy quét");
    entries[99] = new LocalizedString("settings.manageScanners", "Máy quét đã kết nối");
    entries[100] = new LocalizedString("settings.stored", "{count} máy quét · {mode}");
    entries[101] = new LocalizedString("settings.lockHint", "Hỏi vân tay hoặc mã máy khi mở app");
    entries[102] = new LocalizedString("settings.language", "Ngôn ngữ");
    entries[103] = new LocalizedString("settings.pairAnother", "Kết nối máy quét khác");
    entries[104] = new LocalizedString("settings.history", "Lịch sử quét");
    entries[105] = new LocalizedString("settings.createPass", "Tạo pass");
    entries[106] = new LocalizedString("settings.clear", "Xóa dữ liệu đã lưu");
    entries[107] = new LocalizedString("settings.clearTitle", "Xóa dữ liệu đã lưu?");
    entries[108] = new LocalizedString("settings.clearBody", "Toàn bộ máy quét và key trên máy này sẽ bị xóa. Cần quét lại mã ghép nối để dùng tiếp.");
    entries[109] = new LocalizedString("language.vietnamese", "Tiếng Việt");
    entries[110] = new LocalizedString("language.english", "English");
    entries[111] = new LocalizedString("form.title", "Tạo Pass của bạn");
    // {count} sits in parentheses after the history title, so the number reads as a suffix of the
    // heading rather than as a sentence of its own.
    entries[112] = new LocalizedString("form.externalId", "Mã khách hàng");
    entries[113] = new LocalizedString("form.externalIdPlaceholder", "VD: 0123456789");
    // The scan group holds the accepted and rejected outcomes plus the cases where a scan was not
    // recorded. Entries[129] to entries[131] each name a different reason, so keep them separate
    // if any caller tells those reasons apart.
    entries[114] = new LocalizedString("form.cancel", "Hủy");
    entries[115] = new LocalizedString("form.createPass", "Tạo Pass");
    entries[116] = new LocalizedString("form.creating", "Đang tạo...");
    entries[117] = new LocalizedString("form.failedToCreate", "Không thể tạo pass");
    entries[118] = new LocalizedString("qrDisplay.passCreated", "Pass đã được tạo!");
    entries[119] = new LocalizedString("qrDisplay.passReady", "Pass của bạn đã sẵn sàng. Quét mã QR bên dưới để tải về.");
    entries[120] = new LocalizedString("qrDisplay.downloadQR", "Tải mã QR");
    entries[121] = new LocalizedString("qrDisplay.continueScanning", "Tiếp tục quét");
    entries[122] = new LocalizedString("qrDisplay.addToAppleWallet", "Thêm vào Apple Wallet");
    entries[123] = new LocalizedString("qrDisplay.addToGoogleWallet", "Thêm vào Google Wallet");
    entries[124] = new LocalizedString("scanHistory.title", "Lịch sử quét ({count})");
    // This text covers scanning a pairing code while in scan mode. The two mode labels that follow
    // give the names of the scan and pairing modes.
    entries[125] = new LocalizedString("scanHistory.empty", "Chưa quét gì");
    entries[126] = new LocalizedString("scan.accepted", "Đã nhận pass");
    entries[127] = new LocalizedString("scan.rejected", "Pass bị từ chối");
    entries[128] = new LocalizedString("scan.notRecorded", "Lần quét chưa được ghi nhận");
    entries[129] = new LocalizedString("scan.networkUnavailable", "Không có kết nối — lần quét này chưa được ghi nhận");
    entries[130] = new LocalizedString("scan.scannerUnavailable", "Máy quét này không còn khả dụng. Hãy ghép nối lại.");
    // The camera group has separate texts for torch on, torch off and no torch available.
    // Entries[146] covers falling back to the front camera when no rear camera exists.
    entries[131] = new LocalizedString("scan.credentialRejected", "Solvane từ chối key của máy này. Hãy ghép nối lại máy quét.");
    entries[132] = new LocalizedString("scan.rescan", "Quét lại");
    entries[133] = new LocalizedString("scan.parametersTitle", "Thông tin bổ sung");
    entries[134] = new LocalizedString("scan.confirm", "Xác nhận");
    entries[135] = new LocalizedString("scan.cancel", "Hủy");
    entries[136] = new LocalizedString("scan.notAPass", "Không phải pass Solvane");
    entries[137] = new LocalizedString("scan.pairingCodeIgnored", "Đây là mã ghép nối — hãy ghép máy quét trước");
    // The qrScanner group repeats ideas from the camera and scan groups under its own keys.
    // Examples are cancel and confirm, which also appear as scan.cancel and scan.confirm with the
    // same wording.
    entries[138] = new LocalizedString("scan.modeScan", "Đang quét");
    entries[139] = new LocalizedString("scan.modePairing", "Ghép nối");
    entries[140] = new LocalizedString("scan.settings", "Cài đặt");
    // This entry carries two tokens, {current} and {total}. A value pair such as 2 and 3
    // corresponds to the second of three cameras, written with a slash between them inside the
    // parentheses.
    entries[141] = new LocalizedString("scan.switchCamera", "Đổi");
    entries[142] = new LocalizedString("scan.parametersHint", "Lần quét này chưa được gửi. Nhập xong rồi xác nhận.");
    entries[143] = new LocalizedString("camera.torch", "Đèn");
    entries[144] = new LocalizedString("camera.torchUnavailable", "Camera này không có đèn");
    entries[145] = new LocalizedString("camera.choose", "Camera");
    entries[146] = new LocalizedString("camera.usingFront", "Camera trước — máy này không có camera sau");
    entries[147] = new LocalizedString("camera.torchOn", "Đèn bật");
    entries[148] = new LocalizedString("camera.torchOff", "Tắt đèn");
    entries[149] = new LocalizedString("camera.permissionDenied", "Cần quyền camera. Mở Cài đặt của máy và cho phép Solvane Scanner dùng camera.");
    entries[150] = new LocalizedString("qrScanner.noCamera", "Không thể truy cập camera.");
    entries[151] = new LocalizedString("qrScanner.enableCamera", "Vui lòng bật quyền camera để quét mã QR.");
    entries[152] = new LocalizedString("qrScanner.retry", "Thử lại");
    entries[153] = new LocalizedString("qrScanner.switchCamera", "Đổi camera ({current}/{total})");
    entries[154] = new LocalizedString("qrScanner.stopScanner", "Dừng máy quét");
    entries[155] = new LocalizedString("qrScanner.startScanner", "Bắt đầu quét");
    // Despite the errors prefix, some entries in this group hold success messages, such as
    // scanSuccessful and passCreatedSuccess. The prefix groups texts by key area, not by outcome.
    entries[156] = new LocalizedString("qrScanner.scannedResult", "Kết quả quét");
    entries[157] = new LocalizedString("qrScanner.error", "Lỗi");
    entries[158] = new LocalizedString("qrScanner.scannedPass", "Đã quét pass");
    entries[159] = new LocalizedString("qrScanner.additionalInfo", "Thông tin bổ sung");
    entries[160] = new LocalizedString("qrScanner.cancel", "Hủy");
    entries[161] = new LocalizedString("qrScanner.confirm", "Xác nhận");
    entries[162] = new LocalizedString("qrScanner.invalidQR", "Định dạng mã QR không hợp lệ");
    entries[163] = new LocalizedString("qrScanner.cameraError", "Không thể truy cập camera");
    // This is the only text in the group that directs the user to an administrator instead of
    // retrying.
    entries[164] = new LocalizedString("qrScanner.noCameraFound", "Không tìm thấy camera trên thiết bị này");
    entries[165] = new LocalizedString("qrScanner.cameraPermissionTitle", "Cần quyền truy cập camera");
    // The three pass-state texts for voided, deleted and expired are distinct keys. A caller has
    // to pick one by state rather than sharing a single message.
    entries[166] = new LocalizedString("qrScanner.cameraPermissionMessage", "Cần quyền camera để quét pass.");
    entries[167] = new LocalizedString("qrScanner.openSettings", "Mở cài đặt");
    entries[168] = new LocalizedString("errors.scannerIdRequired", "Cần nhập ID máy quét");
    entries[169] = new LocalizedString("errors.apiKeyRequired", "Cần nhập khóa máy quét");
    // {version} is the only token in the update group. The remaining update texts are fixed labels
    // for the dialog, the install button, its progress state and the later option.
    entries[170] = new LocalizedString("errors.failedToConnect", "Không kết nối được tới máy quét");
    entries[171] = new LocalizedString("errors.failedToAdd", "Không thêm được máy quét");
    entries[172] = new LocalizedString("errors.scannerRemoved", "Đã xóa máy quét");
    entries[173] = new LocalizedString("errors.scanSuccessful", "Quét thành công");
    entries[174] = new LocalizedString("errors.failedToSubmitScan", "Không gửi được kết quả quét");
    entries[175] = new LocalizedString("errors.passCreatedSuccess", "Tạo pass thành công!");
    // The update permission text asks the user to grant install permission and then try again, so
    // it pairs with the retry wording of entries[187].
    entries[176] = new LocalizedString("errors.resourceExhausted", "Bạn đã đạt giới hạn của gói hiện tại. Vui lòng liên hệ quản trị viên.");
    entries[177] = new LocalizedString("errors.failedToCreatePass", "Không tạo được pass");
    entries[178] = new LocalizedString("errors.passVoided", "Pass này đã bị vô hiệu hóa");
    entries[179] = new LocalizedString("errors.passDeleted", "Pass này đã bị xóa");
    entries[180] = new LocalizedString("errors.passExpired", "Pass này đã hết hạn");
    entries[181] = new LocalizedString("update.title", "Có bản cập nhật");
    entries[182] = new LocalizedString("update.body", "Bản {version} đã sẵn sàng. Cài ngay?");
    entries[183] = new LocalizedString("update.notes", "Có gì mới");
    entries[184] = new LocalizedString("update.install", "Tải và cài đặt");
    entries[185] = new LocalizedString("update.downloading", "Đang tải…");
    entries[186] = new LocalizedString("update.later", "Để sau");
    entries[187] = new LocalizedString("update.failed", "Không tải được bản cập nhật. Thử lại sau.");
    entries[188] = new LocalizedString("update.permission", "Cho phép ứng dụng cài bản cập nhật, rồi thử lại.");
    entries[189] = new LocalizedString("update.check", "Kiểm tra cập nhật");
    // Runs only after every slot from 0 to 189 has been assigned, so fromEntries receives the
    // complete array. Moving this line above any assignment would pass null slots for the later
    // entries at the time of the call.
    translations = MapBuilder.fromEntries(entries);
  }

  /**
   * Instance lookup: passes the key and the args map unchanged to the inherited format method and
   * returns its result. Null keys, unknown keys and missing args are handled, if at all, by format
   * and not here.
   */
  public String getString(String key, Map<String, Object> args) {
    return format(key, args);
  }
}

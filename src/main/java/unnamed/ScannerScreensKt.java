/*
 * Builds the scanner app's screens as composable functions, each taking a Composer and a changed
 * bitmask. Each one compares its arguments with composer.changed or changedInstance to form a
 * dirty mask. shouldExecute then picks between emitting nodes and calling skipToGroupEnd, and
 * after endRestartGroup a restart block is stored with the call's arguments. showPairingScreen,
 * showScannerList, showScanStatus and showScannerItem keep screen state in remembered holders that
 * are made on the first run and reused later. showDivider and showMessage are called from the
 * larger screens, and showScannerList draws each row through showScannerItem. findChildNode
 * separately walks a chain of modifier nodes by their kind bits.
 */
package unnamed;

import android.content.Context;

import com.bravovik.scanner.R;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

/**
 * Declares no fields, so the functions share no state through the class; what they share passes
 * through the Composer argument and the holders remembered in it.
 */
public abstract class ScannerScreensKt {
    /**
     * Draws message in white bodyLarge text inside a box padded by 24 on every side. Unlike the
     * screen functions below, this one applies the caller's modifier, as the base of that padding.
     * showPairingScreen calls it inside the camera box with a modifier aligned to the box's top
     * center.
     */
    public static final void showMessage(String message, UiModifier modifier, Composer composer, int changed) {
        // The key constant names this restart group and pairs with endRestartGroup below; each
        // function in this file passes its own constant.
        composer.startRestartGroup(1814018432);
        // Message uses slot bits 1–3 and modifier uses bits 4–6. With changed 0 and both changed calls
        // false, dirty is 2 | 16 = 18, (18 & 0x13) is 18, and shouldExecute gets false as its second argument.
        int dirty = changed | (composer.changed(message) ? 4 : 2) | (composer.changed(modifier) ? 32 : 16);
        // Continuing the example: if message changed, its slot holds 4 instead of 2, dirty & 0x13
        // is 20, and the second argument is true. Bit 0 of changed passes through unchanged as the
        // first argument.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            UiModifier paddedModifier = Paddings.all(modifier, 24.0F);
            BoxPolicy measurePolicy = BoxLayouts.measurePolicy(LayoutConstants.TOP_START, false);
            // Long.hashCode folds the 64-bit compoundKeyHash into an int by XORing its high and low halves;
            // 0x1_00000002 gives 3.
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalValues locals = composer.currentLocals();
            UiModifier materialized = Materializer.materialize(composer, paddedModifier);
            gg0.j.getClass();
            // Every layout node in this file uses this sequence: startNode(), then createNode(LAYOUT_NODE)
            // when inserting is true or useNode() otherwise, then the SET_POLICY, SET_LOCALS and SET_KEY_HASH
            // setters, NodeUpdater.flush, and SET_MODIFIER. Nested copies use KeyHashUpdater.update in place
            // of the key-hash setter and NodeUpdater.flush.
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(NodeConstructors.LAYOUT_NODE);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(LayoutConstants.SET_POLICY, composer, measurePolicy);
            NodeUpdater.set(LayoutConstants.SET_LOCALS, composer, locals);
            NodeUpdater.set(LayoutConstants.SET_KEY_HASH, composer, Integer.valueOf(keyHash));
            NodeUpdater.flush(composer);
            NodeUpdater.set(LayoutConstants.SET_MODIFIER, composer, materialized);
            long textColor = ColorValue.WHITE;
            TextStyle bodyStyle = ((Typography) composer.consume(TypographyLocal.LOCAL)).bodyLarge;
            // dirty & 0xe forwards message's slot into Texts.text's first slot. 0x180 adds fixed bits
            // in its third slot.
            Texts.text(message, null, textColor, 0L, 0L, new TextAlign(3), 0L, 0, false, 0, 0, bodyStyle, composer,
                    dirty & 0xe | 0x180, 0, 130042);
            // end(true) closes the node opened by startNode above; in this file node closes pass
            // true and replace-group closes pass false.
            composer.end(true);
        } else {
            // On a skip the body, including the Texts.text call, does not run; only the restart
            // block below is set.
            composer.skipToGroupEnd();
        }
        RestartHandle scope = composer.endRestartGroup();
        if (scope != null) {
            // When endRestartGroup returns null nothing is stored. The block keeps the caller's
            // original changed bits rather than dirty, so a restart computes the dirty mask again
            // from scratch; every restart block in this file does the same.
            scope.block = new MessageRestart(message, modifier, changed, (byte) 2);
        }
    }

    /**
     * Draws a divider tinted with AppColors.PRIMARY_TEXT at 0.08 alpha over BaseModifier.INSTANCE.
     * Every call in this file passes null and 0, so the first shouldExecute argument is 0 and the
     * second is false.
     */
    public static final void showDivider(UiModifier modifier, Composer composer, int changed) {
        composer.startRestartGroup(-1355638234);
        // dirty & 3 is (changed & 1) | 2, so shouldExecute's second argument is true exactly when bit 0 of
        // changed is set.
        int dirty = changed | 6;
        if (composer.shouldExecute(dirty & 1, (dirty & 3) != 2)) {
            // withAlpha takes the alpha first and the base color second; the same helper with
            // 0.16F gives the unselected border in showLanguageOption.
            long color = ColorValue.withAlpha(0.08F, AppColors.PRIMARY_TEXT);
            BaseModifier defaultModifier = BaseModifier.INSTANCE;
            Dividers.divider(defaultModifier, 0.0F, color, composer, 6, 2);
            // The modifier argument is not used for drawing. After a full run the scope gets
            // BaseModifier.INSTANCE; after a skip it gets the caller's value.
            modifier = defaultModifier;
        } else {
            composer.skipToGroupEnd();
        }
        RestartHandle scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new DividerRestart(modifier, changed, (byte) 2);
        }
    }

    /**
     * Draws one language chip: a rounded, bordered, clickable box with a label from the string
     * table picked by language ordinal, and colors that follow selected. A tap calls onClick;
     * which option is selected is decided by the caller and passed back in as selected.
     */
    public static final void showLanguageOption(Language language, boolean selected, Function0 onClick, Composer composer, int changed) {
        composer.startRestartGroup(714361400);
        // language is compared through its ordinal int, selected as a boolean, and onClick by
        // instance; the three slots sit at bits 1–3, 4–6 and 7–9.
        int dirty = changed | (composer.changed(language.ordinal()) ? 4 : 2) | (composer.changed(selected) ? 32 : 16)
                | (composer.changedInstance(onClick) ? 256 : 128);
        // 146 is 2 | 16 | 128, the pattern where all three slots read unchanged. With changed 0,
        // if only selected flips, its slot reads 32, dirty & 0x93 is 2 | 32 | 128 = 162, and the
        // body runs.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x93) != 146)) {
            Resources resources = (Resources) composer.consume(StringTableLocal.LOCAL);
            int ordinal = language.ordinal();
            StringKeys stringKeys = StringKeys.DEFAULT;
            String label;
            // Only ordinal 0 (language.english) and ordinal 1 (language.vietnamese) have labels.
            // Any other value calls Assertions.failNoBranch() and returns before scope.block is set.
            if (ordinal != 0) {
                if (ordinal != 1) {
                    Assertions.failNoBranch();
                    return;
                }
                label = resources.translate("language.vietnamese", stringKeys);
            } else {
                label = resources.translate("language.english", stringKeys);
            }
            // This shape clips the fill; the border below builds its own shape with the same
            // 10-unit radius.
            RoundedCorners shape = CornerShapes.rounded(10.0F);
            // Selection switches three colors together: the fill (AppColors.SELECTED_FILL or ColorValue.TRANSPARENT), the border (AppColors.ACCENT
            // or ColorValue.withAlpha(0.16F, AppColors.PRIMARY_TEXT)) and, below, the text (AppColors.ON_SELECTED or AppColors.PRIMARY_TEXT).
            UiModifier background = Backgrounds.color(Clipping.clip(BaseModifier.INSTANCE, shape), selected ? AppColors.SELECTED_FILL : ColorValue.TRANSPARENT, BasicShapes.RECTANGLE);
            long borderColor = selected ? AppColors.ACCENT : ColorValue.withAlpha(0.16F, AppColors.PRIMARY_TEXT);
            RoundedCorners borderShape = CornerShapes.rounded(10.0F);
            SolidColor borderBrush = new SolidColor(borderColor);
            // The chain is built in this order: clip to the rounded shape, fill, 1-unit border
            // with the solid brush, click handler calling onClick, then symmetric padding of 14
            // and 8.
            UiModifier boxModifier = Paddings.symmetric(Clickables.clickable(background.then(new BorderElement(1.0F, borderBrush, borderShape)), false, null, onClick, 15),
                    14.0F, 8.0F);
            BoxPolicy measurePolicy = BoxLayouts.measurePolicy(LayoutConstants.TOP_START, false);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalValues locals = composer.currentLocals();
            UiModifier materialized = Materializer.materialize(composer, boxModifier);
            gg0.j.getClass();
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(NodeConstructors.LAYOUT_NODE);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(LayoutConstants.SET_POLICY, composer, measurePolicy);
            NodeUpdater.set(LayoutConstants.SET_LOCALS, composer, locals);
            NodeUpdater.set(LayoutConstants.SET_KEY_HASH, composer, Integer.valueOf(keyHash));
            NodeUpdater.flush(composer);
            NodeUpdater.set(LayoutConstants.SET_MODIFIER, composer, materialized);
            TextStyle labelStyle = ((Typography) composer.consume(TypographyLocal.LOCAL)).labelLarge;
            // Only the label color follows selected here; the call passes null for the alignment
            // and 0 for both flag arguments.
            Texts.text(label, null, selected ? AppColors.ON_SELECTED : AppColors.PRIMARY_TEXT, 0L, 0L, null, 0L, 0, false, 0, 0, labelStyle, composer, 0, 0, 131066);
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
        }
        RestartHandle scope = composer.endRestartGroup();
        if (scope != null) {
            // The restart block keeps language, selected and onClick, so a restart draws the chip
            // for the same values.
            scope.block = new LanguageOptionRestart(language, selected, onClick, changed);
        }
    }

    /**
     * Draws a centered full-screen column on AppColors.BACKGROUND with the logo 210 wide, the
     * title in headline, the subtitle at 80 percent width, and a filled 240-by-52 button that
     * calls onBack and receives buttonLabel for its label. When buttonLabel is null, the button
     * and the 32-unit spacer above it are left out.
     */
    public static final void showLogoHeader(String title, String subtitle, String buttonLabel, Function0 onBack, UiModifier modifier,
            Composer composer, int changed) {
        composer.startRestartGroup(-1964827106);
        // title and subtitle are always compared; their slots are bits 1–3 and 4–6.
        int dirty = (composer.changed(title) ? 4 : 2) | changed | (composer.changed(subtitle) ? 32 : 16);
        // buttonLabel is compared only when the caller left bits 7–8 clear; otherwise the caller's
        // bits stand. For example, with changed 0x100 the changed call is skipped and the slot
        // reads 0x100, the changed value.
        if ((changed & 0x180) == 0) {
            dirty |= composer.changed(buttonLabel) ? 256 : 128;
        }
        // onBack follows the same rule with bits 10–11 (0xc00). 0x6000 fills the modifier slot at
        // bits 13–15; 0x6000 & 0x2493 is 0x2000 = 8192, the unchanged pattern, so the modifier
        // slot never makes the second test true.
        int dirtyAll = ((changed & 0xc00) == 0 ? dirty | (composer.changedInstance(onBack) ? 2048 : 1024) : dirty) | 0x6000;
        UiModifier resolvedModifier;
        // 9362 is 0x2492, the pattern with all five slots unchanged: 2 | 16 | 128 | 1024 | 8192.
        if (composer.shouldExecute(dirtyAll & 1, (dirtyAll & 0x2493) != 9362)) {
            UiModifier columnModifier = Paddings.all(n85.b(Backgrounds.color(Sizes.FILL_MAX_SIZE, AppColors.BACKGROUND, BasicShapes.RECTANGLE), n85.a), 32.0F);
            ColumnPolicy measurePolicy = ColumnLayouts.measurePolicy(Arrangements.CENTER, LayoutConstants.CENTER_HORIZONTALLY, composer, 54);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalValues locals = composer.currentLocals();
            UiModifier materialized = Materializer.materialize(composer, columnModifier);
            gg0.j.getClass();
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(NodeConstructors.LAYOUT_NODE);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(LayoutConstants.SET_POLICY, composer, measurePolicy);
            NodeUpdater.set(LayoutConstants.SET_LOCALS, composer, locals);
            NodeUpdater.set(LayoutConstants.SET_KEY_HASH, composer, Integer.valueOf(keyHash));
            NodeUpdater.flush(composer);
            NodeUpdater.set(LayoutConstants.SET_MODIFIER, composer, materialized);
            // The same R.drawable.logo_color resource appears 132 wide in the top rows of the
            // pairing and list screens.
            Painter logo = PainterResources.load(R.drawable.logo_color, composer);
            BaseModifier defaultModifier = BaseModifier.INSTANCE;
            Images.image(logo, Sizes.width(defaultModifier, 210.0F), null, null, 0.0F, composer, 440);
            Spacers.spacer(composer, Sizes.height(defaultModifier, 36.0F));
            LocalKey typographyLocal = TypographyLocal.LOCAL;
            TextStyle titleStyle = ((Typography) composer.consume(typographyLocal)).headline;
            // dirtyAll & 0xe hands the title slot straight to the first slot of Texts.text.
            Texts.text(title, null, AppColors.PRIMARY_TEXT, 0L, 0L, new TextAlign(3), 0L, 0, false, 0, 0, titleStyle, composer, dirtyAll & 0xe, 0,
                    130042);
            Spacers.spacer(composer, Sizes.height(defaultModifier, 12.0F));
            TextStyle bodyStyle = ((Typography) composer.consume(typographyLocal)).bodyLarge;
            long secondaryColor = AppColors.SECONDARY_TEXT;
            // dirtyAll >> 3 & 0xe moves the subtitle slot from bits 4–6 to 1–3, so a changed
            // subtitle gives 32 >> 3 = 4. 0x30 sets fixed bits in the second slot, which holds the
            // width modifier.
            Texts.text(subtitle, Sizes.fillMaxWidth(defaultModifier, 0.8F), secondaryColor, 0L, 0L, new TextAlign(3), 0L, 0, false, 0, 0,
                    bodyStyle, composer, dirtyAll >> 3 & 0xe | 0x30, 0, 130040);
            // Each branch opens its own keyed replace group; the null branch closes its group at
            // once and emits nothing.
            if (buttonLabel != null) {
                composer.startReplaceGroup(-236174336);
                Spacers.spacer(composer, Sizes.height(defaultModifier, 32.0F));
                // dirtyAll >> 9 & 0xe moves onBack's slot from bits 10–12 to 1–3 for the button's
                // action, so a changed onBack gives 2048 >> 9 = 4. The label lambda is remembered
                // under its own key and receives buttonLabel through PlainLabel.
                Buttons.filled(onBack, Sizes.width(Sizes.height(defaultModifier, 52.0F), 240.0F), false, CornerShapes.rounded(14.0F), null, null, null, null,
                        ComposableLambdas.remember(-679148257, new PlainLabel(buttonLabel, (byte) 5), composer), composer,
                        dirtyAll >> 9 & 0xe | 0x30000030, 500);
                composer.end(false);
            } else {
                composer.startReplaceGroup(-235853362);
                composer.end(false);
            }
            composer.end(true);
            // The caller's modifier is not applied to the column. After a full run the scope gets
            // BaseModifier.INSTANCE instead.
            resolvedModifier = defaultModifier;
        } else {
            composer.skipToGroupEnd();
            resolvedModifier = modifier;
        }
        RestartHandle scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new LogoHeaderRestart(title, subtitle, buttonLabel, onBack, resolvedModifier, changed);
        }
    }

    /**
     * Draws the pairing screen as one column. At the top are a row with the logo and an onDismiss
     * button, a divider, and the pairing title and intro. Next is a manual section with code and
     * name fields, a pair button and an optional title line. After a second divider comes a scan
     * section: either a button that reveals the camera box, or the preview with camera messages
     * and a control row tied to pairingState.torchAvailable. Last are an image-picker button and
     * an optional message line. Code text, name text, camera visibility, a coroutine scope and a
     * request flag persist across runs.
     */
    public static final void showPairingScreen(boolean isPairing, String title, String message, CameraState pairingState,
            Function2 onPair, Function1 onScan, Function0 onManage, Function0 onDismiss, UiModifier modifier, Composer composer, int changed) {
        AlignmentValue topCenter = LayoutConstants.TOP_CENTER;
        composer.startRestartGroup(1619157975);
        // Nine slots of three bits each: isPairing, title, message, pairingState, onPair, onScan,
        // onManage and onDismiss, then the modifier slot at bits 25–27, which 0x6000000 fills
        // without any comparison.
        int dirty = changed | (composer.changed(isPairing) ? 4 : 2) | (composer.changed(title) ? 32 : 16)
                | (composer.changed(message) ? 256 : 128) | (composer.changed(pairingState) ? 2048 : 1024)
                | (composer.changedInstance(onPair) ? 16384 : 8192) | (composer.changedInstance(onScan) ? 131072 : 65536)
                | (composer.changedInstance(onManage) ? 1048576 : 524288) | (composer.changedInstance(onDismiss) ? 8388608 : 4194304) | 0x6000000;
        UiModifier resolvedModifier;
        // 38347922 is 0x2492492, all nine slots unchanged; the fixed modifier bits give 0x2000000
        // under the mask, which already matches that pattern.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x2492493) != 38347922)) {
            Resources resources = (Resources) composer.consume(StringTableLocal.LOCAL);
            // Every remembered holder follows one pattern. A new value is built and passed to updateRememberedValue
            // only when rememberedValue() returns EmptySlot.INSTANCE; otherwise the returned object is cast and reused. The
            // code and name start as "", and cameraVisible and requestInProgress start false.
            Object cachedCode = composer.rememberedValue();
            Marker empty = EmptySlot.INSTANCE;
            if (cachedCode == empty) {
                cachedCode = MutableStates.create("");
                composer.updateRememberedValue(cachedCode);
            }
            StateHolder codeState = (StateHolder) cachedCode;
            Object cachedName = composer.rememberedValue();
            if (cachedName == empty) {
                cachedName = MutableStates.create("");
                composer.updateRememberedValue(cachedName);
            }
            StateHolder nameState = (StateHolder) cachedName;
            Object cachedCameraVisible = composer.rememberedValue();
            if (cachedCameraVisible == empty) {
                cachedCameraVisible = MutableStates.create(Boolean.FALSE);
                composer.updateRememberedValue(cachedCameraVisible);
            }
            StateHolder cameraVisible = (StateHolder) cachedCameraVisible;
            // Context is read from AndroidLocals.CONTEXT on every run and is not remembered; its
            // instance helps decide whether the picker callback is rebuilt.
            Context context = (Context) composer.consume(AndroidLocals.CONTEXT);
            Object cachedScope = composer.rememberedValue();
            if (cachedScope == empty) {
                // The scope is created once through CoroutineScopes.remember and reused, so every
                // rebuilt picker callback receives the same scope object.
                cachedScope = CoroutineScopes.remember(composer);
                composer.updateRememberedValue(cachedScope);
            }
            CoroutineScope coroutineScope = (CoroutineScope) cachedScope;
            Object cachedRequesting = composer.rememberedValue();
            if (cachedRequesting == empty) {
                cachedRequesting = MutableStates.create(Boolean.FALSE);
                composer.updateRememberedValue(cachedRequesting);
            }
            StateHolder requestInProgress = (StateHolder) cachedRequesting;
            // A new PickImageContract is built on each run and passed to rememberLauncher along
            // with the remembered callback.
            PickImageContract contract = new PickImageContract((byte) 0);
            // The non-short-circuit | makes both changedInstance calls run on every pass, whatever
            // the first one returns, so the composer sees the same sequence of checks each time.
            boolean scopeOrContextChanged = composer.changedInstance(coroutineScope) | composer.changedInstance(context);
            int onScanBits = dirty & 0x70000;
            // 131072 is the changed value for onScan's slot (bits 16–18) and 1048576 for
            // onManage's slot (bits 19–21). For example, a new onManage lambda sets 1048576,
            // (dirty & 0x380000) reads 1048576, and a new PickedImageResult replaces the cached
            // one.
            boolean callbackChanged = scopeOrContextChanged | onScanBits == 131072 | (dirty & 0x380000) == 1048576;
            Object cachedCallback = composer.rememberedValue();
            if (callbackChanged || cachedCallback == empty) {
                // The callback receives the scope, the request flag, the context, onScan and
                // onManage; these are the only values it has when the picker returns a result.
                PickedImageResult resultCallback = new PickedImageResult(coroutineScope, requestInProgress, context, onScan, onManage);
                composer.updateRememberedValue(resultCallback);
                cachedCallback = resultCallback;
            }
            // OpenImagePicker below starts this launcher, and a new launcher instance causes that
            // click action to be rebuilt.
            ActivityResultLauncher launcher = ActivityResults.rememberLauncher(contract, (Function1) cachedCallback, composer, 0);
            FillMaxSize fillMaxSize = Sizes.FILL_MAX_SIZE;
            long backgroundColor = AppColors.BACKGROUND;
            Shape rectangleShape = BasicShapes.RECTANGLE;
            UiModifier columnModifier = Paddings.symmetric(n85.b(InsetPaddings.apply(n85.b(Backgrounds.color(fillMaxSize, backgroundColor, rectangleShape), n85.a),
                    InsetPaddings.windowInsets(composer)), n85.c), 28.0F, 20.0F);
            ColumnPolicy columnPolicy = ColumnLayouts.measurePolicy(Arrangements.TOP, LayoutConstants.START, composer, 0);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalValues locals = composer.currentLocals();
            UiModifier materialized = Materializer.materialize(composer, columnModifier);
            gg0.j.getClass();
            composer.startNode();
            // The inserting flag, the node factory and the four property keys are kept in locals
            // because the row, camera box and control row below repeat the same node sequence with
            // them.
            boolean inserting = composer.inserting;
            NodeFactory nodeFactory = NodeConstructors.LAYOUT_NODE;
            if (inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            NodeProperty setMeasurePolicy = LayoutConstants.SET_POLICY;
            NodeUpdater.set(setMeasurePolicy, composer, columnPolicy);
            NodeProperty setLocals = LayoutConstants.SET_LOCALS;
            NodeUpdater.set(setLocals, composer, locals);
            NodeProperty setKeyHash = LayoutConstants.SET_KEY_HASH;
            NodeUpdater.set(setKeyHash, composer, Integer.valueOf(keyHash));
            NodeUpdater.flush(composer);
            NodeProperty setModifier = LayoutConstants.SET_MODIFIER;
            NodeUpdater.set(setModifier, composer, materialized);
            VerticalAlign centerVertically = LayoutConstants.CENTER_VERTICALLY;
            HorizontalArrangement arrangementStart = Arrangements.START;
            // The top row lines up the logo, a spacer weighted 1.0 and the dismiss button, all
            // centered vertically.
            RowPolicy rowPolicy = RowLayouts.measurePolicy(arrangementStart, centerVertically, composer, 48);
            int rowKeyHash = Long.hashCode(composer.compoundKeyHash);
            LocalValues rowLocals = composer.currentLocals();
            BaseModifier defaultModifier = BaseModifier.INSTANCE;
            // The top row takes BaseModifier.INSTANCE, so it has no padding beyond the column's
            // own.
            UiModifier rowMaterialized = Materializer.materialize(composer, defaultModifier);
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(setMeasurePolicy, composer, rowPolicy);
            NodeUpdater.set(setLocals, composer, rowLocals);
            KeyHashUpdater.update(rowKeyHash, composer, setKeyHash, composer);
            NodeUpdater.set(setModifier, composer, rowMaterialized);
            Images.image(PainterResources.load(R.drawable.logo_color, composer), Sizes.width(defaultModifier, 132.0F), null, null, 0.0F, composer, 440);
            Spacers.spacer(composer, new WeightElement(1.0F, true));
            // The dismiss button calls onDismiss; dirty >> 21 & 0xe moves onDismiss's slot from
            // bits 22–24 to 1–3, so a changed onDismiss gives 8388608 >> 21 = 4.
            Buttons.button(onDismiss, null, false, null, null, null, ComposableLambdas.remember(-560535890, new ActionMessageInvoker(resources, (byte) 23), composer),
                    composer, dirty >> 21 & 0xe | 0x30000000, 510);
            // Closes the top row node before the divider, so the divider is the next child of the
            // column, not part of the row.
            composer.end(true);
            // Passing changed 0 leaves showDivider to decide from its own fixed bits; it opens its
            // own restart group inside this one.
            showDivider(null, composer, 0);
            Spacers.spacer(composer, Sizes.height(defaultModifier, 28.0F));
            StringKeys stringKeys = StringKeys.DEFAULT;
            // Every fixed string comes from resources.translate with StringKeys.DEFAULT, and the
            // same Resources instance is handed to the button and field label lambdas.
            String pairingTitle = resources.translate("pairing.title", stringKeys);
            LocalKey typographyLocal = TypographyLocal.LOCAL;
            TextStyle titleStyle = ((Typography) composer.consume(typographyLocal)).headline;
            long primaryColor = AppColors.PRIMARY_TEXT;
            Texts.text(pairingTitle, null, primaryColor, 0L, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 0, 0, 131066);
            Spacers.spacer(composer, Sizes.height(defaultModifier, 10.0F));
            String intro = resources.translate("pairing.intro", stringKeys);
            TextStyle bodyStyle = ((Typography) composer.consume(typographyLocal)).bodyLarge;
            long secondaryColor = AppColors.SECONDARY_TEXT;
            Texts.text(intro, null, secondaryColor, 0L, 0L, null, 0L, 0, false, 0, 0, bodyStyle, composer, 0, 0, 131066);
            Spacers.spacer(composer, Sizes.height(defaultModifier, 24.0F));
            Texts.text(resources.translate("pairing.manualTitle", stringKeys), null, primaryColor, 0L, 0L, null, 0L, 0, false, 0, 0,
                    ((Typography) composer.consume(typographyLocal)).titleMedium, composer, 0, 0, 131066);
            Spacers.spacer(composer, Sizes.height(defaultModifier, 6.0F));
            Texts.text(resources.translate("pairing.manualHint", stringKeys), null, secondaryColor, 0L, 0L, null, 0L, 0, false, 0, 0,
                    ((Typography) composer.consume(typographyLocal)).bodyMedium, composer, 0, 0, 131066);
            Spacers.spacer(composer, Sizes.height(defaultModifier, 16.0F));
            // code is read from codeState on every run, so the field shows the holder's current
            // text.
            String code = (String) codeState.getValue();
            KeyboardOptions codeKeyboard = new KeyboardOptions(6, 119);
            UiModifier codeFieldModifier = Sizes.fillMaxWidth(defaultModifier, 1.0F);
            // No key is checked because codeState is itself remembered and stays the same object
            // across runs; one SetFieldValue built over it is kept for good.
            Object onCodeChange = composer.rememberedValue();
            if (onCodeChange == empty) {
                onCodeChange = new SetFieldValue(codeState, (byte) 6);
                composer.updateRememberedValue(onCodeChange);
            }
            // Both fields take the full width, and their label lambdas are remembered under
            // separate keys with resources.
            TextFields.outlined(code, (Function1) onCodeChange, codeFieldModifier, false, null,
                    ComposableLambdas.remember(217609831, new ResourceDialogText(resources, (byte) 9), composer), null, null, codeKeyboard, null, true, 0, 0,
                    null, null, composer, 1573296, 12779520, 8224696);
            Spacers.spacer(composer, Sizes.height(defaultModifier, 12.0F));
            String name = (String) nameState.getValue();
            // Only the name field gets a PasswordVisualTransformation, created anew on each run;
            // the code field passes null in that position.
            PasswordVisualTransformation visualTransformation = new PasswordVisualTransformation();
            KeyboardOptions nameKeyboard = new KeyboardOptions(7, 115);
            UiModifier nameFieldModifier = Sizes.fillMaxWidth(defaultModifier, 1.0F);
            Object onNameChange = composer.rememberedValue();
            if (onNameChange == empty) {
                onNameChange = new SetFieldValue(nameState, (byte) 7);
                composer.updateRememberedValue(onNameChange);
            }
            TextFields.outlined(name, (Function1) onNameChange, nameFieldModifier, false, null,
                    ComposableLambdas.remember(433964702, new ResourceDialogText(resources, (byte) 10), composer), null, visualTransformation, nameKeyboard,
                    null, true, 0, 0, null, null, composer, 1573296, 12779520, 8208312);
            Spacers.spacer(composer, Sizes.height(defaultModifier, 18.0F));
            // The pair button is disabled while isPairing is true, and PairButtonLabel also
            // receives isPairing.
            boolean pairEnabled = !isPairing;
            UiModifier pairButtonModifier = Sizes.height(Sizes.fillMaxWidth(defaultModifier, 1.0F), 52.0F);
            RoundedCorners pairButtonShape = CornerShapes.rounded(14.0F);
            // 16384 is the changed value for onPair's slot (bits 13–15). ManualPair is rebuilt
            // only then or on the first run, and it receives the two holders rather than their
            // current strings.
            boolean onPairChanged = (dirty & 0xe000) == 16384;
            Object onPairClick = composer.rememberedValue();
            if (onPairChanged || onPairClick == empty) {
                onPairClick = new ManualPair(onPair, codeState, nameState, (byte) 1);
                composer.updateRememberedValue(onPairClick);
            }
            Buttons.filled((Function0) onPairClick, pairButtonModifier, pairEnabled, pairButtonShape, null, null, null, null,
                    ComposableLambdas.remember(-1504194499, new PairButtonLabel((byte) 1, resources, isPairing), composer), composer, 805306416, 496);
            // The title line and its 14-unit spacer appear only when StringChecks.isBlank(title) is false. Its
            // slot bits 4–6 are shifted down by 3 for Texts.text.
            if (!StringChecks.isBlank(title)) {
                composer.startReplaceGroup(-1593466875);
                Spacers.spacer(composer, Sizes.height(defaultModifier, 14.0F));
                Texts.text(title, null, primaryColor, 0L, 0L, null, 0L, 0, false, 0, 0, ((Typography) composer.consume(typographyLocal)).bodyMedium,
                        composer, dirty >> 3 & 0xe, 0, 131066);
                composer.end(false);
            } else {
                composer.startReplaceGroup(-1593328491);
                composer.end(false);
            }
            Spacers.spacer(composer, Sizes.height(defaultModifier, 28.0F));
            showDivider(null, composer, 0);
            Spacers.spacer(composer, Sizes.height(defaultModifier, 20.0F));
            Texts.text(resources.translate("pairing.scanTitle", stringKeys), null, primaryColor, 0L, 0L, null, 0L, 0, false, 0, 0,
                    ((Typography) composer.consume(typographyLocal)).titleMedium, composer, 0, 0, 131066);
            Spacers.spacer(composer, Sizes.height(defaultModifier, 12.0F));
            // cameraVisible starts false, so the first display shows the outlined button in place
            // of the camera box.
            if ((Boolean) cameraVisible.getValue()) {
                composer.startReplaceGroup(-1592957049);
                // The box is full width and 300 tall, clipped to an 18-unit rounded shape and
                // filled with AppColors.CAMERA_BOX. It holds the preview, any camera message and
                // the control row.
                UiModifier cameraBoxModifier = Backgrounds.color(Clipping.clip(Sizes.height(Sizes.fillMaxWidth(defaultModifier, 1.0F), 300.0F), CornerShapes.rounded(18.0F)), AppColors.CAMERA_BOX,
                        rectangleShape);
                BoxPolicy boxPolicy = BoxLayouts.measurePolicy(LayoutConstants.TOP_START, false);
                int boxKeyHash = Long.hashCode(composer.compoundKeyHash);
                LocalValues boxLocals = composer.currentLocals();
                UiModifier boxMaterialized = Materializer.materialize(composer, cameraBoxModifier);
                composer.startNode();
                if (composer.inserting) {
                    composer.createNode(nodeFactory);
                } else {
                    composer.useNode();
                }
                NodeUpdater.set(setMeasurePolicy, composer, boxPolicy);
                NodeUpdater.set(setLocals, composer, boxLocals);
                KeyHashUpdater.update(boxKeyHash, composer, setKeyHash, composer);
                NodeUpdater.set(setModifier, composer, boxMaterialized);
                BoxScope boxScope = BoxScopes.INSTANCE;
                boolean onScanChanged = onScanBits == 131072;
                Object onScanResult = composer.rememberedValue();
                if (onScanChanged || onScanResult == empty) {
                    // CameraScanResult is rebuilt only when onScan's slot reads 131072 or on the
                    // first run.
                    onScanResult = new CameraScanResult(onScan, (byte) 2);
                    composer.updateRememberedValue(onScanResult);
                }
                // dirty >> 9 & 0xe moves pairingState's slot from bits 10–12 to 1–3, so a changed
                // pairingState gives 2048 >> 9 = 4. The preview takes fillMaxSize within the box.
                CameraPreview.draw(pairingState, fillMaxSize, (Function1) onScanResult, composer, dirty >> 9 & 0xe | 0x30);
                CameraError cameraIssue = pairingState.cameraError.getValue();
                int issueCase;
                if (cameraIssue == null) {
                    issueCase = -1;
                } else {
                    // A null issue maps to -1 and draws nothing. Mapped value 1 shows
                    // pairing.cameraDenied and 2 shows qrScanner.noCameraFound, both placed at the
                    // top center of the box. Any other value calls Assertions.failNoBranch() and returns from
                    // the whole method at once.
                    issueCase = PairingSwitchMap.$SwitchMap$unnamed$CameraError[cameraIssue.ordinal()];
                }
                if (issueCase != -1) {
                    if (issueCase != 1) {
                        if (issueCase != 2) {
                            composer.startReplaceGroup(1914342325);
                            composer.end(false);
                            Assertions.failNoBranch();
                            return;
                        }
                        composer.startReplaceGroup(1914351170);
                        // Both messages are emitted after the preview in the same box and aligned
                        // to its top center through the box scope.
                        showMessage(resources.translate("qrScanner.noCameraFound", stringKeys), boxScope.align(topCenter), composer, 0);
                        composer.end(false);
                    } else {
                        composer.startReplaceGroup(1914344671);
                        showMessage(resources.translate("pairing.cameraDenied", stringKeys), boxScope.align(topCenter), composer, 0);
                        composer.end(false);
                    }
                } else {
                    composer.startReplaceGroup(1914357001);
                    composer.end(false);
                }
                // The control row aligned by LayoutConstants.BOTTOM_CENTER appears only while pairingState.torchAvailable is true. Its
                // action is rebuilt when pairingState's slot (0x1c00) reads 2048.
                if (pairingState.torchAvailable.getValue()) {
                    composer.startReplaceGroup(-784390047);
                    // The control row is aligned to the box's bottom center with 16 units of
                    // padding on every side.
                    UiModifier controlsModifier = Paddings.all(boxScope.align(LayoutConstants.BOTTOM_CENTER), 16.0F);
                    RowPolicy controlsPolicy = RowLayouts.measurePolicy(arrangementStart, LayoutConstants.TOP, composer, 0);
                    int controlsKeyHash = Long.hashCode(composer.compoundKeyHash);
                    LocalValues controlsLocals = composer.currentLocals();
                    UiModifier controlsMaterialized = Materializer.materialize(composer, controlsModifier);
                    composer.startNode();
                    if (composer.inserting) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    NodeUpdater.set(setMeasurePolicy, composer, controlsPolicy);
                    NodeUpdater.set(setLocals, composer, controlsLocals);
                    KeyHashUpdater.update(controlsKeyHash, composer, setKeyHash, composer);
                    NodeUpdater.set(setModifier, composer, controlsMaterialized);
                    boolean stateChanged = (dirty & 0x1c00) == 2048;
                    Object onControlClick = composer.rememberedValue();
                    if (stateChanged || onControlClick == empty) {
                        // ToggleTorch is built over pairingState, the same object that the preview
                        // and the torchAvailable check use.
                        onControlClick = new ToggleTorch(pairingState, (byte) 2);
                        composer.updateRememberedValue(onControlClick);
                    }
                    Buttons.button((Function0) onControlClick, null, false, null, null, null,
                            ComposableLambdas.remember(-339100639, new TorchButtonLabel(resources, pairingState, (byte) 3), composer), composer, 805306368,
                            510);
                    // end(true) closes the control row node and end(false) its replace group, in
                    // reverse order of opening.
                    composer.end(true);
                    composer.end(false);
                } else {
                    composer.startReplaceGroup(-783778851);
                    composer.end(false);
                }
                // end(true) closes the camera box node, then end(false) closes the replace group
                // opened for the camera branch.
                composer.end(true);
                composer.end(false);
            } else {
                composer.startReplaceGroup(-1591389658);
                Object onShowCamera = composer.rememberedValue();
                if (onShowCamera == empty) {
                    // The SetHolder over cameraVisible is remembered without a key because the
                    // holder never changes; no other action in this function receives
                    // cameraVisible.
                    onShowCamera = new SetHolder(cameraVisible, (byte) 14);
                    composer.updateRememberedValue(onShowCamera);
                }
                Buttons.outlined((Function0) onShowCamera, Sizes.height(Sizes.fillMaxWidth(defaultModifier, 1.0F), 52.0F), false, CornerShapes.rounded(14.0F), null, null,
                        null, ComposableLambdas.remember(693259674, new ActionMessageInvoker(resources, (byte) 22), composer), composer, 805306422, 500);
                composer.end(false);
            }
            Spacers.spacer(composer, Sizes.height(defaultModifier, 10.0F));
            // The picker button is disabled while requestInProgress is true; PickedImageResult and
            // PickImageButtonLabel receive the same holder.
            boolean launchEnabled = !(Boolean) requestInProgress.getValue();
            UiModifier launchButtonModifier = Sizes.height(Sizes.fillMaxWidth(defaultModifier, 1.0F), 52.0F);
            RoundedCorners launchButtonShape = CornerShapes.rounded(14.0F);
            // Unlike the other remembered actions here, this one is keyed on the launcher
            // instance, not on a dirty slot.
            boolean launcherChanged = composer.changedInstance(launcher);
            Object onLaunchClick = composer.rememberedValue();
            if (launcherChanged || onLaunchClick == empty) {
                onLaunchClick = new OpenImagePicker(launcher, (byte) 21);
                composer.updateRememberedValue(onLaunchClick);
            }
            Buttons.outlined((Function0) onLaunchClick, launchButtonModifier, launchEnabled, launchButtonShape, null, null, null,
                    ComposableLambdas.remember(-2076441665, new PickImageButtonLabel((byte) 0, requestInProgress, resources), composer), composer, 805306416,
                    496);
            // The message line appears only when StringChecks.isBlank(message) is false. Message's slot bits 7–9
            // are shifted down by 6 into the first slot.
            if (!StringChecks.isBlank(message)) {
                composer.startReplaceGroup(-1590167452);
                Spacers.spacer(composer, Sizes.height(defaultModifier, 12.0F));
                Texts.text(message, null, secondaryColor, 0L, 0L, null, 0L, 0, false, 0, 0,
                        ((Typography) composer.consume(typographyLocal)).bodyMedium, composer, dirty >> 6 & 0xe, 0, 131066);
                composer.end(false);
            } else {
                composer.startReplaceGroup(-1590028107);
                composer.end(false);
            }
            // A 40-unit spacer ends the column, and end(true) then closes the outer column node.
            Spacers.spacer(composer, Sizes.height(defaultModifier, 40.0F));
            composer.end(true);
            resolvedModifier = defaultModifier;
        } else {
            composer.skipToGroupEnd();
            resolvedModifier = modifier;
        }
        RestartHandle scope = composer.endRestartGroup();
        if (scope != null) {
            // The scope gets resolvedModifier, which is BaseModifier.INSTANCE after a full run and the caller's
            // modifier after a skip.
            scope.block = new PairingScreenRestart(isPairing, title, message, pairingState, onPair, onScan, onManage, onDismiss,
                    resolvedModifier, changed);
        }
    }

    /**
     * Draws one scanner row with a colored bar, the name and id in a weighted column, an optional
     * active label, and an overflow button. That button opens a dropdown whose content receives
     * onEdit, onDelete and the expanded holder. The row itself calls onClick only when it is
     * selectable and not active.
     */
    public static final void showScannerItem(Credential scanner, boolean active, boolean selectable, Function0 onClick, Function0 onEdit,
            Function0 onDelete, Composer composer, int changed) {
        composer.startRestartGroup(1983025870);
        // scanner and the three callbacks are compared with changedInstance, while active and
        // selectable use changed on their boolean values.
        int dirty = changed | (composer.changedInstance(scanner) ? 4 : 2) | (composer.changed(active) ? 32 : 16)
                | (composer.changed(selectable) ? 256 : 128) | (composer.changedInstance(onClick) ? 2048 : 1024)
                | (composer.changedInstance(onEdit) ? 16384 : 8192) | (composer.changedInstance(onDelete) ? 131072 : 65536);
        // 74898 is 0x12492, the unchanged pattern for all six slots.
        if (composer.shouldExecute(dirty & 1, (0x12493 & dirty) != 74898)) {
            Resources resources = (Resources) composer.consume(StringTableLocal.LOCAL);
            Object cachedExpanded = composer.rememberedValue();
            Marker empty = EmptySlot.INSTANCE;
            if (cachedExpanded == empty) {
                // menuExpanded starts false and lives in this call's own group, so each row keeps
                // its own menu state.
                cachedExpanded = MutableStates.create(Boolean.FALSE);
                composer.updateRememberedValue(cachedExpanded);
            }
            StateHolder menuExpanded = (StateHolder) cachedExpanded;
            BaseModifier defaultModifier = BaseModifier.INSTANCE;
            // From showScannerList with two scanners, the unselected row gets a click handler
            // calling onClick and the selected one does not. With a single scanner, selectable is
            // false and that row gets none.
            UiModifier rowModifier = Paddings.padding(Sizes.fillMaxWidth(defaultModifier, 1.0F)
                    .then(selectable && !active ? Clickables.clickable(defaultModifier, false, null, onClick, 15) : defaultModifier), 0.0F,
                    14.0F, 1);
            VerticalAlign centerVertically = LayoutConstants.CENTER_VERTICALLY;
            RowPolicy rowPolicy = RowLayouts.measurePolicy(Arrangements.START, centerVertically, composer, 48);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalValues locals = composer.currentLocals();
            UiModifier materialized = Materializer.materialize(composer, rowModifier);
            gg0.j.getClass();
            composer.startNode();
            boolean inserting = composer.inserting;
            NodeFactory nodeFactory = NodeConstructors.LAYOUT_NODE;
            if (inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            NodeProperty setMeasurePolicy = LayoutConstants.SET_POLICY;
            NodeUpdater.set(setMeasurePolicy, composer, rowPolicy);
            NodeProperty setLocals = LayoutConstants.SET_LOCALS;
            NodeUpdater.set(setLocals, composer, locals);
            NodeProperty setKeyHash = LayoutConstants.SET_KEY_HASH;
            NodeUpdater.set(setKeyHash, composer, Integer.valueOf(keyHash));
            NodeUpdater.flush(composer);
            NodeProperty setModifier = LayoutConstants.SET_MODIFIER;
            NodeUpdater.set(setModifier, composer, materialized);
            // The 3-by-34 bar on the left uses AppColors.ACCENT for the active scanner and ColorValue.TRANSPARENT otherwise.
            EmptyBox.draw(Backgrounds.color(Clipping.clip(Sizes.height(Sizes.width(defaultModifier, 3.0F), 34.0F), CornerShapes.rounded(2.0F)), active ? AppColors.ACCENT : ColorValue.TRANSPARENT, BasicShapes.RECTANGLE),
                    composer, 0);
            Spacers.spacer(composer, Sizes.width(defaultModifier, 14.0F));
            WeightElement weight = new WeightElement(1.0F, true);
            ColumnPolicy columnPolicy = ColumnLayouts.measurePolicy(Arrangements.TOP, LayoutConstants.START, composer, 0);
            int columnKeyHash = Long.hashCode(composer.compoundKeyHash);
            LocalValues columnLocals = composer.currentLocals();
            // The column carries weight 1.0 in the row and stacks the name over the id.
            UiModifier columnMaterialized = Materializer.materialize(composer, weight);
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(setMeasurePolicy, composer, columnPolicy);
            NodeUpdater.set(setLocals, composer, columnLocals);
            KeyHashUpdater.update(columnKeyHash, composer, setKeyHash, composer);
            NodeUpdater.set(setModifier, composer, columnMaterialized);
            String name = scanner.name;
            LocalKey typographyLocal = TypographyLocal.LOCAL;
            TextStyle nameStyle = ((Typography) composer.consume(typographyLocal)).titleMedium;
            // The name uses titleMedium; the id below uses a copy of bodyMedium that swaps in
            // FontFamilies.MONOSPACE.
            Texts.text(name, null, AppColors.PRIMARY_TEXT, 0L, 0L, null, 0L, 2, false, 1, 0, nameStyle, composer, 0, 24960, 110586);
            String id = scanner.id;
            TextStyle idStyle = TextStyle.copy(((Typography) composer.consume(typographyLocal)).bodyMedium, 0L, 0L, null, FontFamilies.MONOSPACE, 0L, 0L, null, 16777183);
            Texts.text(id, null, AppColors.SECONDARY_TEXT, 0L, 0L, null, 0L, 2, false, 1, 0, idStyle, composer, 0, 24960, 110586);
            // Closes the name-and-id column, so the active label that follows is the row's next
            // child.
            composer.end(true);
            // The active label is drawn only for the active scanner. Each branch gives startReplaceGroup its own
            // constant and closes with p(false).
            if (active) {
                composer.startReplaceGroup(-495790811);
                String activeLabel = resources.translate("scannerMenu.active", StringKeys.DEFAULT);
                TextStyle activeStyle = ((Typography) composer.consume(typographyLocal)).labelMedium;
                Texts.text(activeLabel, null, AppColors.ACTIVE, 0L, 0L, null, 0L, 0, false, 0, 0, activeStyle, composer, 0, 0, 131066);
                composer.end(false);
            } else {
                composer.startReplaceGroup(-495616560);
                composer.end(false);
            }
            // A plain box wraps the overflow button and the dropdown menu, keeping both as one
            // child of the row.
            BoxPolicy boxPolicy = BoxLayouts.measurePolicy(LayoutConstants.TOP_START, false);
            int boxKeyHash = Long.hashCode(composer.compoundKeyHash);
            LocalValues boxLocals = composer.currentLocals();
            UiModifier boxMaterialized = Materializer.materialize(composer, defaultModifier);
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(setMeasurePolicy, composer, boxPolicy);
            NodeUpdater.set(setLocals, composer, boxLocals);
            KeyHashUpdater.update(boxKeyHash, composer, setKeyHash, composer);
            NodeUpdater.set(setModifier, composer, boxMaterialized);
            Object onMenuOpen = composer.rememberedValue();
            if (onMenuOpen == empty) {
                onMenuOpen = new SetHolder(menuExpanded, (byte) 17);
                composer.updateRememberedValue(onMenuOpen);
            }
            // Both SetHolder actions are built over menuExpanded with no key because the holder
            // never changes; the overflow button uses one, and the menu's dismiss uses the other.
            Buttons.button((Function0) onMenuOpen, null, false, null, null, null, MenuButtonContent.OVERFLOW, composer, 805306374, 510);
            boolean expanded = (Boolean) menuExpanded.getValue();
            Object onMenuDismiss = composer.rememberedValue();
            if (onMenuDismiss == empty) {
                onMenuDismiss = new SetHolder(menuExpanded, (byte) 18);
                composer.updateRememberedValue(onMenuDismiss);
            }
            // The menu's expanded flag comes from menuExpanded, and ScannerRowMenu also receives
            // that holder together with onEdit, onDelete and resources.
            DropdownMenus.menu(expanded, (Function0) onMenuDismiss, null, 0L, null, null, null, 0L, 0.0F,
                    ComposableLambdas.remember(1201246356, new ScannerRowMenu(onEdit, onDelete, resources, menuExpanded), composer), composer, 48);
            // The first end(true) closes the box, and the second closes the row.
            composer.end(true);
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
        }
        RestartHandle scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new ScannerItemRestart(scanner, active, selectable, onClick, onEdit, onDelete, changed);
        }
    }

    /**
     * Draws the scanner list screen. A top row holds the logo and an onRemove button, followed by
     * a heading and a hint. Below come either the empty-state texts or one showScannerItem per
     * scanner with dividers between them, then a filled button calling onBack. Two dialogs open
     * from row actions. editingScanner and deletingScanner hold the Credential a dialog is
     * showing, or null.
     */
    public static final void showScannerList(List scanners, String selectedId, Function1 onSelect, Function2 onAdd, Function1 onRename,
            Function0 onBack, Function0 onRemove, UiModifier modifier, Composer composer, int changed) {
        composer.startRestartGroup(-330369212);
        // Seven compared slots, plus 0xc00000 for the modifier slot at bits 22–24.
        int dirty = changed | (composer.changed(scanners) ? 4 : 2) | (composer.changed(selectedId) ? 32 : 16)
                | (composer.changedInstance(onSelect) ? 256 : 128) | (composer.changedInstance(onAdd) ? 2048 : 1024)
                | (composer.changedInstance(onRename) ? 16384 : 8192) | (composer.changedInstance(onBack) ? 131072 : 65536)
                | (composer.changedInstance(onRemove) ? 1048576 : 524288) | 0xc00000;
        UiModifier resolvedModifier;
        // 4793490 is 0x492492; the fixed modifier bits give 0x400000 under the mask, which matches
        // the unchanged pattern.
        if (composer.shouldExecute(dirty & 1, (0x492493 & dirty) != 4793490)) {
            Resources resources = (Resources) composer.consume(StringTableLocal.LOCAL);
            Object cachedEditing = composer.rememberedValue();
            Marker empty = EmptySlot.INSTANCE;
            if (cachedEditing == empty) {
                cachedEditing = MutableStates.create(null);
                composer.updateRememberedValue(cachedEditing);
            }
            StateHolder editingScanner = (StateHolder) cachedEditing;
            Object cachedDeleting = composer.rememberedValue();
            if (cachedDeleting == empty) {
                cachedDeleting = MutableStates.create(null);
                composer.updateRememberedValue(cachedDeleting);
            }
            StateHolder deletingScanner = (StateHolder) cachedDeleting;
            Object cachedNameText = composer.rememberedValue();
            if (cachedNameText == empty) {
                cachedNameText = MutableStates.create("");
                composer.updateRememberedValue(cachedNameText);
            }
            // nameText holds the rename text. OpenRenameDialog receives it along with the scanner,
            // and DialogPart and RenameSaveButton receive the same holder.
            StateHolder nameText = (StateHolder) cachedNameText;
            UiModifier columnModifier = Paddings.symmetric(InsetPaddings.apply(n85.b(Backgrounds.color(Sizes.FILL_MAX_SIZE, AppColors.BACKGROUND, BasicShapes.RECTANGLE), n85.a), InsetPaddings.windowInsets(composer)), 28.0F, 20.0F);
            ColumnPolicy columnPolicy = ColumnLayouts.measurePolicy(Arrangements.TOP, LayoutConstants.START, composer, 0);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalValues locals = composer.currentLocals();
            UiModifier materialized = Materializer.materialize(composer, columnModifier);
            gg0.j.getClass();
            composer.startNode();
            boolean inserting = composer.inserting;
            NodeFactory nodeFactory = NodeConstructors.LAYOUT_NODE;
            if (inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            NodeProperty setMeasurePolicy = LayoutConstants.SET_POLICY;
            NodeUpdater.set(setMeasurePolicy, composer, columnPolicy);
            NodeProperty setLocals = LayoutConstants.SET_LOCALS;
            NodeUpdater.set(setLocals, composer, locals);
            NodeProperty setKeyHash = LayoutConstants.SET_KEY_HASH;
            NodeUpdater.set(setKeyHash, composer, Integer.valueOf(keyHash));
            NodeUpdater.flush(composer);
            NodeProperty setModifier = LayoutConstants.SET_MODIFIER;
            NodeUpdater.set(setModifier, composer, materialized);
            VerticalAlign centerVertically = LayoutConstants.CENTER_VERTICALLY;
            RowPolicy rowPolicy = RowLayouts.measurePolicy(Arrangements.START, centerVertically, composer, 48);
            int rowKeyHash = Long.hashCode(composer.compoundKeyHash);
            LocalValues rowLocals = composer.currentLocals();
            BaseModifier defaultModifier = BaseModifier.INSTANCE;
            UiModifier rowMaterialized = Materializer.materialize(composer, defaultModifier);
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(setMeasurePolicy, composer, rowPolicy);
            NodeUpdater.set(setLocals, composer, rowLocals);
            KeyHashUpdater.update(rowKeyHash, composer, setKeyHash, composer);
            NodeUpdater.set(setModifier, composer, rowMaterialized);
            Images.image(PainterResources.load(R.drawable.logo_color, composer), Sizes.width(defaultModifier, 132.0F), null, null, 0.0F, composer, 440);
            Spacers.spacer(composer, new WeightElement(1.0F, true));
            // dirty >> 18 & 0xe moves onRemove's slot from bits 19–21 to 1–3, so a changed
            // onRemove gives 1048576 >> 18 = 4.
            Buttons.button(onRemove, null, false, null, null, null, ComposableLambdas.remember(269472973, new ActionMessageInvoker(resources, (byte) 18), composer),
                    composer, dirty >> 18 & 0xe | 0x30000000, 510);
            composer.end(true);
            showDivider(null, composer, 0);
            Spacers.spacer(composer, Sizes.height(defaultModifier, 28.0F));
            StringKeys stringKeys = StringKeys.DEFAULT;
            String heading = resources.translate("scanner.yourScanners", stringKeys);
            LocalKey typographyLocal = TypographyLocal.LOCAL;
            TextStyle titleStyle = ((Typography) composer.consume(typographyLocal)).headline;
            long primaryColor = AppColors.PRIMARY_TEXT;
            Texts.text(heading, null, primaryColor, 0L, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 0, 0, 131066);
            Spacers.spacer(composer, Sizes.height(defaultModifier, 8.0F));
            String hint = resources.translate("scannerMenu.hint", stringKeys);
            TextStyle bodyStyle = ((Typography) composer.consume(typographyLocal)).bodyLarge;
            long secondaryColor = AppColors.SECONDARY_TEXT;
            Texts.text(hint, null, secondaryColor, 0L, 0L, null, 0L, 0, false, 0, 0, bodyStyle, composer, 0, 0, 131066);
            Spacers.spacer(composer, Sizes.height(defaultModifier, 20.0F));
            // An empty list shows only the two empty-state strings and no rows; the back button
            // below still appears.
            if (scanners.isEmpty()) {
                composer.startReplaceGroup(-1780547219);
                Texts.text(resources.translate("scannerMenu.emptyTitle", stringKeys), null, primaryColor, 0L, 0L, null, 0L, 0, false,
                        0, 0, ((Typography) composer.consume(typographyLocal)).titleMedium, composer, 0, 0, 131066);
                Spacers.spacer(composer, Sizes.height(defaultModifier, 6.0F));
                Texts.text(resources.translate("scannerMenu.emptyBody", stringKeys), null, secondaryColor, 0L, 0L, null, 0L, 0, false,
                        0, 0, ((Typography) composer.consume(typographyLocal)).bodyMedium, composer, 0, 0, 131066);
                composer.end(false);
            } else {
                composer.startReplaceGroup(-1780115823);
                // The iterator walks scanners in list order, and index follows the position for
                // the overflow check and the divider test.
                Iterator iterator = scanners.iterator();
                int index = 0;
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    int nextIndex = index + 1;
                    // index goes negative only after int overflow past Integer.MAX_VALUE items.
                    // Then CollectionsKt.throwIndexOverflow() runs and the loop ends by throwing, so no row is drawn with a
                    // negative index.
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    Credential scanner = (Credential) next;
                    // Intrinsics.areEqual handles null: with selectedId null, only a scanner whose
                    // id is also null counts as selected.
                    boolean isSelected = Intrinsics.areEqual(scanner.id, selectedId);
                    // selectable is the same for every row: true only when the list holds two or
                    // more scanners.
                    boolean selectable = scanners.size() > 1;
                    // 256 is the changed value for onSelect's slot (bits 7–9); the | keeps the
                    // changedInstance call running even when that slot already reads changed.
                    boolean selectChanged = (dirty & 0x380) == 256 | composer.changedInstance(scanner);
                    Object onItemClick = composer.rememberedValue();
                    if (selectChanged || onItemClick == empty) {
                        onItemClick = new SelectScanner(onSelect, scanner, (byte) 29);
                        composer.updateRememberedValue(onItemClick);
                    }
                    Function0 onItemClickAction = (Function0) onItemClick;
                    // Each of the three row actions runs its own changedInstance(scanner) check,
                    // so every row makes three such calls per run.
                    boolean editChanged = composer.changedInstance(scanner);
                    Object onItemEdit = composer.rememberedValue();
                    if (editChanged || onItemEdit == empty) {
                        onItemEdit = new OpenRenameDialog(scanner, nameText, editingScanner, (byte) 8);
                        composer.updateRememberedValue(onItemEdit);
                    }
                    Function0 onItemEditAction = (Function0) onItemEdit;
                    boolean deleteChanged = composer.changedInstance(scanner);
                    Object onItemDelete = composer.rememberedValue();
                    if (deleteChanged || onItemDelete == empty) {
                        onItemDelete = new OpenRemoveDialog(scanner, deletingScanner, (byte) 0);
                        composer.updateRememberedValue(onItemDelete);
                    }
                    Function0 onItemDeleteAction = (Function0) onItemDelete;
                    // Rows get changed 0, so showScannerItem compares every argument itself.
                    showScannerItem(scanner, isSelected, selectable, onItemClickAction, onItemEditAction,
                            onItemDeleteAction, composer, 0);
                    // Dividers go between rows, never after the last one: with three scanners,
                    // indexes 0 and 1 get one and index 2 does not. Both branches pass their own
                    // constant to startReplaceGroup and share the end(false) below.
                    if (index < scanners.size() - 1) {
                        composer.startReplaceGroup(298324514);
                        showDivider(null, composer, 0);
                    } else {
                        composer.startReplaceGroup(658134954);
                    }
                    // This end(false) closes whichever replace group the branch above opened;
                    // without it that group would stay open across the next row.
                    composer.end(false);
                    index = nextIndex;
                }
                composer.end(false);
            }
            Spacers.spacer(composer, Sizes.height(defaultModifier, 28.0F));
            // dirty >> 15 & 0xe moves onBack's slot from bits 16–18 to 1–3 for the back button.
            Buttons.filled(onBack, Sizes.height(Sizes.fillMaxWidth(defaultModifier, 1.0F), 52.0F), false, CornerShapes.rounded(14.0F), null, null, null, null,
                    ComposableLambdas.remember(1256279710, new ActionMessageInvoker(resources, (byte) 19), composer), composer,
                    dirty >> 15 & 0xe | 0x30000030, 500);
            Spacers.spacer(composer, Sizes.height(defaultModifier, 40.0F));
            // Closes the outer column, so the dialogs that follow are emitted after it, outside
            // the column node.
            composer.end(true);
            // The rename and remove dialogs are checked independently, so both are emitted when
            // both holders are non-null.
            Credential editing = (Credential) editingScanner.getValue();
            if (editing == null) {
                composer.startReplaceGroup(2038939526);
                composer.end(false);
            } else {
                composer.startReplaceGroup(2038939527);
                long dialogColor = AppColors.BACKGROUND;
                Object onEditDismiss = composer.rememberedValue();
                if (onEditDismiss == empty) {
                    onEditDismiss = new SetHolder(editingScanner, (byte) 13);
                    composer.updateRememberedValue(onEditDismiss);
                }
                // Dismiss goes through a SetHolder over editingScanner. The confirm button is
                // RenameSaveButton, which receives the onAdd parameter, the Credential being
                // edited, nameText and editingScanner.
                AlertDialogs.dialog((Function0) onEditDismiss,
                        ComposableLambdas.remember(-229806724, new RenameSaveButton(onAdd, editing, nameText, editingScanner, resources), composer), null,
                        ComposableLambdas.remember(546440830, new DialogPart((byte) 3, editingScanner, resources), composer),
                        ComposableLambdas.remember(1322688384, new ResourceDialogText(resources, (byte) 6), composer),
                        ComposableLambdas.remember(-436671487, new DialogPart((byte) 4, nameText, resources), composer), null, dialogColor, 0L, 0L,
                        0L, null, composer, 1772598, 16020);
                composer.end(false);
            }
            Credential deleting = (Credential) deletingScanner.getValue();
            if (deleting == null) {
                composer.startReplaceGroup(2040149642);
                composer.end(false);
            } else {
                composer.startReplaceGroup(2040149643);
                long dialogColor = AppColors.BACKGROUND;
                Object onDeleteDismiss = composer.rememberedValue();
                if (onDeleteDismiss == empty) {
                    onDeleteDismiss = new SetHolder(deletingScanner, (byte) 12);
                    composer.updateRememberedValue(onDeleteDismiss);
                }
                // The confirm button is RemoveConfirmButton, which receives the onRename
                // parameter, the Credential being removed and deletingScanner; dismiss goes
                // through a SetHolder over deletingScanner.
                AlertDialogs.dialog((Function0) onDeleteDismiss,
                        ComposableLambdas.remember(1220276133, new RemoveConfirmButton(onRename, deleting, deletingScanner, resources), composer), null,
                        ComposableLambdas.remember(-130133977, new DialogPart((byte) 1, deletingScanner, resources), composer),
                        ComposableLambdas.remember(-1480544087, new ResourceDialogText(resources, (byte) 4), composer),
                        ComposableLambdas.remember(-8265494, new ResourceDialogText(resources, (byte) 5), composer), null, dialogColor, 0L, 0L, 0L, null,
                        composer, 1772598, 16020);
                composer.end(false);
            }
            // The caller's modifier is never applied to the layout. The scope gets BaseModifier.INSTANCE after a
            // full run and the caller's value only after a skip.
            resolvedModifier = defaultModifier;
        } else {
            composer.skipToGroupEnd();
            resolvedModifier = modifier;
        }
        RestartHandle scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new ScannerListRestart(scanners, selectedId, onSelect, onAdd, onRename, onBack, onRemove, resolvedModifier,
                    changed);
        }
    }

    /**
     * Draws the main status screen as one dialog whose content block receives the status values
     * and every callback except onCopyScannerName and onChangeLanguage. That dialog's dismiss and
     * close button both call onChangeLanguage. While dialogVisible is true, a confirmation dialog
     * is drawn in its place, and its confirm button receives onCopyScannerName.
     */
    public static final void showScanStatus(Language language, boolean running, boolean showScannerActions, String message,
            boolean connected, boolean busy, int count, Function1 onStart, Function1 onStop, Function0 onAddScanner,
            Function0 onEditCurrentScanner, Function0 onOpenZoho, Function0 onOpenSettings, Function0 onOpenAbout, Function0 onOpenScanners,
            Function0 onCopyScannerName, Function0 onChangeLanguage, Composer composer, int changed) {
        composer.startRestartGroup(1888545070);
        // Seventeen parameters need seventeen three-bit slots, more than one int holds. dirty
        // carries the first ten, language through onAddScanner at bits 1–30, and dirtyCallbacks
        // carries the other seven.
        int dirtyLanguage = changed | (composer.changed(language.ordinal()) ? 4 : 2) | (composer.changed(running) ? 32 : 16);
        int dirtyActions = dirtyLanguage | (composer.changed(showScannerActions) ? 256 : 128);
        int dirtyMessage = dirtyActions | (composer.changed(message) ? 2048 : 1024);
        int dirtyConnected = dirtyMessage | (composer.changed(connected) ? 16384 : 8192);
        int dirtyBusy = dirtyConnected | (composer.changed(busy) ? 131072 : 65536);
        int dirty = dirtyBusy | (composer.changed(count) ? 1048576 : 524288) | (composer.changedInstance(onStart) ? 8388608 : 4194304)
                | (composer.changedInstance(onStop) ? 67108864 : 33554432) | (composer.changedInstance(onAddScanner) ? 536870912 : 268435456);
        // dirtyCallbacks does not start from changed, so its seven slots always come from these
        // changedInstance calls.
        int dirtyCallbacks = (composer.changedInstance(onEditCurrentScanner) ? 4 : 2) | (composer.changedInstance(onOpenZoho) ? 32 : 16)
                | (composer.changedInstance(onOpenSettings) ? 256 : 128) | (composer.changedInstance(onOpenAbout) ? 2048 : 1024)
                | (composer.changedInstance(onOpenScanners) ? 16384 : 8192) | (composer.changedInstance(onCopyScannerName) ? 131072 : 65536)
                | (composer.changedInstance(onChangeLanguage) ? 1048576 : 524288);
        // 306783378 is 0x12492492, all ten slots of dirty unchanged, and 599186 is 0x92492, all
        // seven of dirtyCallbacks unchanged. Either group differing makes the body run. If only
        // onOpenAbout is new, its slot reads 2048 instead of 1024 and the second test is true.
        if (composer.shouldExecute(dirty & 1, (0x12492493 & dirty) != 306783378 || (dirtyCallbacks & 0x92493) != 599186)) {
            Resources resources = (Resources) composer.consume(StringTableLocal.LOCAL);
            Object cachedDialog = composer.rememberedValue();
            Marker empty = EmptySlot.INSTANCE;
            if (cachedDialog == empty) {
                cachedDialog = MutableStates.create(Boolean.FALSE);
                composer.updateRememberedValue(cachedDialog);
            }
            StateHolder dialogVisible = (StateHolder) cachedDialog;
            // While dialogVisible is true, the dialog is the only thing drawn. This branch stores
            // its own SettingsContentBlock, built with byte 0, in the scope and returns on both paths, so the main
            // content and the scope.block assignment at the end are skipped.
            if ((Boolean) dialogVisible.getValue()) {
                // The confirmation dialog's dismiss goes through a SetHolder over dialogVisible,
                // and its confirm button receives onCopyScannerName with the same holder.
                composer.startReplaceGroup(1870477221);
                long dialogColor = AppColors.BACKGROUND;
                Object onDialogDismiss = composer.rememberedValue();
                if (onDialogDismiss == empty) {
                    onDialogDismiss = new SetHolder(dialogVisible, (byte) 10);
                    composer.updateRememberedValue(onDialogDismiss);
                }
                AlertDialogs.dialog((Function0) onDialogDismiss,
                        ComposableLambdas.remember(-1797769727, new EraseConfirmButton(onCopyScannerName, dialogVisible, resources, (byte) 1), composer), null,
                        ComposableLambdas.remember(1797131199, new DialogPart((byte) 2, dialogVisible, resources), composer),
                        ComposableLambdas.remember(1097064829, new ResourceDialogText(resources, (byte) 7), composer),
                        ComposableLambdas.remember(-1400452004, new ResourceDialogText(resources, (byte) 8), composer), null, dialogColor, 0L, 0L, 0L, null,
                        composer, 1772598, 16020);
                composer.end(false);
                RestartHandle dialogScope = composer.endRestartGroup();
                if (dialogScope != null) {
                    dialogScope.block = new SettingsContentBlock(language, running, showScannerActions, message, connected, busy, count,
                            onStart, onStop, onAddScanner, onEditCurrentScanner, onOpenZoho, onOpenSettings, onOpenAbout,
                            onOpenScanners, onCopyScannerName, onChangeLanguage, changed, (byte) 0);
                    return;
                }
                return;
            }
            // An empty replace group with its own key stands for the branch not taken before the
            // main dialog is emitted.
            composer.startReplaceGroup(1871537204);
            composer.end(false);
            long dialogColor = AppColors.BACKGROUND;
            // dirtyCallbacks >> 18 & 0xe moves onChangeLanguage's slot from bits 19–21 to 1–3 for
            // the dismiss argument. In this branch only the content block receives dialogVisible.
            AlertDialogs.dialog(onChangeLanguage, ComposableLambdas.remember(-788459546, new SettingsCloseButton(onChangeLanguage, resources, (byte) 13), composer), null,
                    null, ComposableLambdas.remember(-2012633502, new ResourceDialogText(resources, (byte) 13), composer),
                    ComposableLambdas.remember(902548481, new SettingsContentBlock(onAddScanner, showScannerActions, resources, onEditCurrentScanner, connected,
                            onOpenZoho, onOpenScanners, message, running, onStop, busy, count, onOpenSettings,
                            onOpenAbout, language, onStart, dialogVisible), composer),
                    null, dialogColor, 0L, 0L, 0L, null, composer, dirtyCallbacks >> 18 & 0xe | 0x1b0030, 16028);
        } else {
            composer.skipToGroupEnd();
        }
        RestartHandle scope = composer.endRestartGroup();
        if (scope != null) {
            // This block passes byte 1, unlike the byte 0 block that the dialog branch stores.
            scope.block = new SettingsContentBlock(language, running, showScannerActions, message, connected, busy, count, onStart, onStop,
                    onAddScanner, onEditCurrentScanner, onOpenZoho, onOpenSettings, onOpenAbout, onOpenScanners,
                    onCopyScannerName, onChangeLanguage, changed, (byte) 1);
        }
    }

    /**
     * Draws a centered empty-state screen: the logo 210 wide, the empty title and body strings, a
     * filled 260-by-52 button calling onAdd, and a plain button calling onBack.
     */
    public static final void showEmptyScanners(Function0 onAdd, Function0 onBack, UiModifier modifier, Composer composer, int changed) {
        composer.startRestartGroup(-2145414458);
        // 0x180 fixes the modifier slot. With both h calls false, dirty is 2 | 16 | 0x180 = 0x192,
        // and 0x192 & 0x93 is 146, so shouldExecute gets false.
        int dirty = changed | (composer.changedInstance(onAdd) ? 4 : 2) | (composer.changedInstance(onBack) ? 32 : 16) | 0x180;
        UiModifier resolvedModifier;
        if (composer.shouldExecute(dirty & 1, (dirty & 0x93) != 146)) {
            Resources resources = (Resources) composer.consume(StringTableLocal.LOCAL);
            UiModifier columnModifier = Paddings.all(n85.b(Backgrounds.color(Sizes.FILL_MAX_SIZE, AppColors.BACKGROUND, BasicShapes.RECTANGLE), n85.a), 32.0F);
            ColumnPolicy measurePolicy = ColumnLayouts.measurePolicy(Arrangements.CENTER, LayoutConstants.CENTER_HORIZONTALLY, composer, 54);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalValues locals = composer.currentLocals();
            UiModifier materialized = Materializer.materialize(composer, columnModifier);
            gg0.j.getClass();
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(NodeConstructors.LAYOUT_NODE);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(LayoutConstants.SET_POLICY, composer, measurePolicy);
            NodeUpdater.set(LayoutConstants.SET_LOCALS, composer, locals);
            NodeUpdater.set(LayoutConstants.SET_KEY_HASH, composer, Integer.valueOf(keyHash));
            NodeUpdater.flush(composer);
            NodeUpdater.set(LayoutConstants.SET_MODIFIER, composer, materialized);
            Painter logo = PainterResources.load(R.drawable.logo_color, composer);
            BaseModifier defaultModifier = BaseModifier.INSTANCE;
            Images.image(logo, Sizes.width(defaultModifier, 210.0F), null, null, 0.0F, composer, 440);
            Spacers.spacer(composer, Sizes.height(defaultModifier, 36.0F));
            StringKeys stringKeys = StringKeys.DEFAULT;
            String emptyTitle = resources.translate("scannerMenu.emptyTitle", stringKeys);
            LocalKey typographyLocal = TypographyLocal.LOCAL;
            TextStyle titleStyle = ((Typography) composer.consume(typographyLocal)).headline;
            Texts.text(emptyTitle, null, AppColors.PRIMARY_TEXT, 0L, 0L, new TextAlign(3), 0L, 0, false, 0, 0, titleStyle, composer, 0, 0, 130042);
            Spacers.spacer(composer, Sizes.height(defaultModifier, 12.0F));
            String emptyBody = resources.translate("scannerMenu.emptyBody", stringKeys);
            TextStyle bodyStyle = ((Typography) composer.consume(typographyLocal)).bodyLarge;
            long secondaryColor = AppColors.SECONDARY_TEXT;
            // 48 sets fixed bits in the second slot, where the 80 percent width modifier sits; no
            // parameter slot is forwarded because the text comes from the string table.
            Texts.text(emptyBody, Sizes.fillMaxWidth(defaultModifier, 0.8F), secondaryColor, 0L, 0L, new TextAlign(3), 0L, 0, false, 0, 0,
                    bodyStyle, composer, 48, 0, 130040);
            Spacers.spacer(composer, Sizes.height(defaultModifier, 28.0F));
            // dirty & 0xe hands onAdd's slot to the button's first slot; the next call uses dirty
            // >> 3 & 0xe to move onBack's slot from bits 4–6 to 1–3.
            Buttons.filled(onAdd, Sizes.width(Sizes.height(defaultModifier, 52.0F), 260.0F), false, CornerShapes.rounded(14.0F), null, null, null, null,
                    ComposableLambdas.remember(-1167959392, new ActionMessageInvoker(resources, (byte) 20), composer), composer, dirty & 0xe | 0x30000030, 500);
            Buttons.button(onBack, null, false, null, null, null, ComposableLambdas.remember(-1296492621, new ActionMessageInvoker(resources, (byte) 21), composer),
                    composer, dirty >> 3 & 0xe | 0x30000000, 510);
            composer.end(true);
            resolvedModifier = defaultModifier;
        } else {
            composer.skipToGroupEnd();
            resolvedModifier = modifier;
        }
        RestartHandle scope = composer.endRestartGroup();
        if (scope != null) {
            // The block keeps resolvedModifier: BaseModifier.INSTANCE after a full run and the
            // caller's value after a skip.
            scope.block = new EmptyScannersRestart(onAdd, onBack, resolvedModifier, changed, (byte) 9);
        }
    }

    // Returns the first node in the child chain whose kind bits match the mask,
    // or null when a node with kind bit 2 comes first or nothing matches.
    public static final ModifierNode findChildNode(DelegatableNode node, int mask) {
        // The cast throws ClassCastException for any DelegatableNode that is not a ModifierNode.
        ModifierNode child = ((ModifierNode) node).node.child;
        // Only the first child's aggregateChildKindSet is tested before the walk; if it shares no bit
        // with the mask, the chain is never visited. A null first child also gives null.
        if (child != null && (child.aggregateChildKindSet & mask) != 0) {
            // Walks child links from the first child. The kind-bit-2 test comes before the mask
            // test, so a node that carries both bit 2 and a mask bit still gives null.
            for (; child != null; child = child.child) {
                int kindSet = child.kindSet;
                // For example, with mask 4 and kind sets 1, 2, 4 along the chain, the walk stops
                // at the second node and returns null; with 1, 4, 2 it returns the second node.
                if ((kindSet & 2) != 0) {
                    return null;
                }
                if ((kindSet & mask) != 0) {
                    return child;
                }
            }
            // Reached when the chain ends with neither a match nor a bit-2 node.
            return null;
        }
        return null;
    }
}

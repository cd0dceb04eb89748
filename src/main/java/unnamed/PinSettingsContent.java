/*
 * Draws a settings screen with lock, PIN, language and management controls, or hands all stored
 * inputs to ScannerScreensKt.showScanStatus, depending on the variant byte. invoke switches on
 * that byte. Variants 0 and 1 forward every field plus two Actions, while any other value emits
 * the screen through the Composer. The drawing path builds nested layout nodes, each opened with
 * startReusableNode and closed with endGroup(true). Conditional sections sit in replaceable groups
 * closed with endGroup(false). The two constructors fill the same fields but give strings and
 * state different types, which invoke casts back according to the variant.
 */
package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import kotlin.Unit;

/**
 * Every field is final and set once in a constructor, so each invoke call draws from the same
 * inputs and only the Composer and changed flags vary.
 */
public final class PinSettingsContent implements SuspendFunction2 {
   // Selects which composable body invoke runs: 0 and 1 restart the screen, anything else draws it
   public final byte variant;
   /**
    * Becomes the checked state of the lock toggle when lockEnabled is true.
    */
   public final boolean hasPin;
   /**
    * Wrapped per language option in a remembered LanguageHandler, so one callback serves both
    * options.
    */
   public final SuspendBlock onLanguageChanged;
   public final Action onManageClick;
   public final Language language;
   /**
    * Called when the header row is tapped.
    */
   public final Action onDismiss;
   public final Action onPinChange;
   /**
    * Read only as the "length" argument of the pin.settingOn text.
    */
   public final int pinLength;
   public final String title;
   public final Action onLanguageClick;
   /**
    * Holds an Action for variants 0 and 1 and a Translations for the drawing branch; invoke casts
    * it to match the variant.
    */
   public final Object strings;
   /**
    * Holds an Action for variants 0 and 1 and a PinStore for the drawing branch; invoke casts it
    * to match the variant.
    */
   public final Object state;
   public final Action onPinClear;
   public final Action onPinSet;
   public final SuspendBlock onToggle;
   /**
    * Chooses between a set and clear button pair with a length line, and a single set button; read
    * only when lockEnabled is false.
    */
   public final boolean pinOn;
   /**
    * Adds a button wired to onPinChange when true.
    */
   public final boolean showExtra;
   /**
    * True shows the lock toggle row, false shows the PIN section in its place.
    */
   public final boolean lockEnabled;

   /**
    * Stores strings and state as Actions, which is the type the 0 and 1 branches cast them to.
    */
   public PinSettingsContent(
           Language language,
           boolean lockEnabled,
           boolean showExtra,
           String title,
           boolean hasPin,
           boolean pinOn,
           int pinLength,
           SuspendBlock onToggle,
           SuspendBlock onLanguageChanged,
           Action onDismiss,
           Action onLanguageClick,
           Action onPinChange,
           Action onManageClick,
           Action onPinSet,
           Action onPinClear,
           Action strings,
           Action state,
           int mask,
           byte variant) {
      this.variant = variant;
      this.language = language;
      this.lockEnabled = lockEnabled;
      this.showExtra = showExtra;
      this.title = title;
      this.hasPin = hasPin;
      this.pinOn = pinOn;
      this.pinLength = pinLength;
      this.onToggle = onToggle;
      this.onLanguageChanged = onLanguageChanged;
      this.onDismiss = onDismiss;
      this.onLanguageClick = onLanguageClick;
      this.onPinChange = onPinChange;
      this.onManageClick = onManageClick;
      this.onPinSet = onPinSet;
      this.onPinClear = onPinClear;
      this.strings = strings;
      this.state = state;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      byte variant = this.variant;
      Object result = Unit.INSTANCE;

      Object state = this.state;
      Object strings = this.strings;
      switch (variant) {
         case 0: {
            Action onRefresh = (Action) strings;
            Action onScanners = (Action) state;
            Composer composer = (Composer) composerArg;
            int flags = ChangedFlags.update(1);
            // Both restart branches pass strings then state in the same two argument positions;
            // only the local names differ from case 1. changedArg is ignored and the flags come
            // from ChangedFlags.update(1).
            ScannerScreensKt.showScanStatus(language,
                    this.lockEnabled,
                    this.showExtra,
                    this.title,
                    this.hasPin,
                    this.pinOn,
                    this.pinLength,
                    this.onToggle,
                    this.onLanguageChanged,
                    this.onDismiss,
                    this.onLanguageClick,
                    this.onPinChange,
                    this.onManageClick,
                    this.onPinSet,
                    this.onPinClear,
                    onRefresh,
                    onScanners,
                    composer,
                    flags);
            return result;
         }
         case 1: {
            Action onScanners = (Action) strings;
            Action onRefresh = (Action) state;
            Composer composer = (Composer) composerArg;
            int flags = ChangedFlags.update(1);
            ScannerScreensKt.showScanStatus(language,
                    this.lockEnabled,
                    this.showExtra,
                    this.title,
                    this.hasPin,
                    this.pinOn,
                    this.pinLength,
                    this.onToggle,
                    this.onLanguageChanged,
                    this.onDismiss,
                    this.onLanguageClick,
                    this.onPinChange,
                    this.onManageClick,
                    this.onPinSet,
                    this.onPinClear,
                    onScanners,
                    onRefresh,
                    composer,
                    flags);
            return result;
         }
         default: {
            // These casts need the types supplied by the second constructor; any other stored
            // types throw ClassCastException here, before anything is emitted.
            Translations translations = (Translations) strings;
            PinStore pinStore = (PinStore) state;
            Composer composer = (Composer) composerArg;
            int changed = (Integer) changedArg;
            Alignment startAlignment = Layouts.startAlignment;

            // The second argument is false only when the low two bits of changed equal 2. For
            // example, changed 6 gives 6 & 3 = 2 and so false, while changed 3 gives 3 and so
            // true. When shouldExecute returns false the whole body is skipped through
            // skipToGroupEnd below.
            if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
               Vertical vertical = Layouts.vertical;
               Horizontal start = Alignments.start;
               // Each layout node follows the same order: compute its policy, key hash, locals and
               // materialized modifier, open a reusable node, create or reuse it, then write those
               // values into it. The setters act on the current node, so they must run after
               // createNode or useNode.
               MeasurePolicy columnPolicy = LayoutFactory.create(start, vertical, composer, 0);
               int columnKey = Long.hashCode(composer.compositeKeyHash);
               CompositionScope columnLocals = composer.currentCompositionLocalScope();
               ModifierCompanion empty = ModifierCompanion.Empty;
               Modifier columnModifier = Materializer.materialize(composer, empty);
               composer.startReusableNode();
               boolean inserting = composer.inserting;
               NodeConstructor constructor = ComposeNode.Constructor;
               // inserting is true when this slot is composed for the first time, so a node is
               // built; on later passes the existing node is reused instead.
               if (inserting) {
                  composer.createNode(constructor);
               } else {
                  composer.useNode();
               }

               ComposeSetter setMeasurePolicy = Layouts.setMeasurePolicy;
               Updater.set(setMeasurePolicy, composer, columnPolicy);
               ComposeSetter setLocals = Layouts.setLocals;
               Updater.set(setLocals, composer, columnLocals);
               Integer keyValue = columnKey;
               ComposeSetter setKey = Layouts.setKey;
               Updater.set(setKey, composer, keyValue);
               // Only the outer column writes its key with Updater.set followed by Updater.init;
               // every nested node uses KeyUpdater.updateKey instead.
               Updater.init(composer);
               ComposeSetter setModifier = Layouts.setModifier;
               Updater.set(setModifier, composer, columnModifier);
               Alignment boxAlignment = Layouts.boxAlignment;
               Modifier fullWidth = Sizing.weight(empty, 1.0F);
               // The header row takes weight 1 and calls onDismiss when tapped, so the whole row,
               // chevron included, acts as one target.
               Modifier clickable = Clickables.clickable(fullWidth, false, null, this.onDismiss, 15);
               Modifier headerModifier = Paddings.padding(clickable, 0.0F, 10.0F, 1);
               HorizontalArrangement center = Alignments.center;
               BoxPolicy headerPolicy = BoxLayouts.boxMeasure(center, boxAlignment, composer, 48);
               int headerKey = Long.hashCode(composer.compositeKeyHash);
               CompositionScope headerLocals = composer.currentCompositionLocalScope();
               Modifier headerMaterialized = Materializer.materialize(composer, headerModifier);
               composer.startReusableNode();
               if (composer.inserting) {
                  composer.createNode(constructor);
               } else {
                  composer.useNode();
               }

               Updater.set(setMeasurePolicy, composer, headerPolicy);
               Updater.set(setLocals, composer, headerLocals);
               KeyUpdater.updateKey(headerKey, composer, setKey, composer);
               Updater.set(setModifier, composer, headerMaterialized);
               Modifier textsModifier = ModifierDefaults.none();
               MeasurePolicy textsPolicy = LayoutFactory.create(start, vertical, composer, 0);
               int textsKey = Long.hashCode(composer.compositeKeyHash);
               CompositionScope textsLocals = composer.currentCompositionLocalScope();
               Modifier textsMaterialized = Materializer.materialize(composer, textsModifier);
               composer.startReusableNode();
               if (composer.inserting) {
                  composer.createNode(constructor);
               } else {
                  composer.useNode();
               }

               Updater.set(setMeasurePolicy, composer, textsPolicy);
               Updater.set(setLocals, composer, textsLocals);
               KeyUpdater.updateKey(textsKey, composer, setKey, composer);
               Updater.set(setModifier, composer, textsMaterialized);
               StringKeys noArgs = StringKeys.DEFAULT;
               // Translated heading over the stored title, inside a column nested in the header
               // box.
               String manageTitle = translations.getString("settings.manageScanners", noArgs);
               TextStyle titleStyle = Themes.current(composer).titleStyle;
               long titleColor = ColorTokens.titleColor;
               Texts.text(manageTitle, null, titleColor, 0L, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 0, 0, 131066);
               TextStyle bodyStyle = Themes.current(composer).bodyStyle;
               long bodyColor = ColorTokens.bodyColor;
               Texts.text(title, null, bodyColor, 0L, 0L, null, 0L, 0, false, 0, 0, bodyStyle, composer, 0, 0, 131066);
               // Closes the text column, so the chevron becomes the header box's next child rather
               // than a third line of the column.
               composer.endGroup(true);
               Texts.text(
                       "›",
                       null,
                       bodyColor,
                       0L,
                       0L,
                       null,
                       0L,
                       0,
                       false,
                       0,
                       0,
                       Themes.current(composer).chevronStyle,
                       composer,
                       6,
                       0,
                       131066);
               // Closes the header box; the divider that follows belongs to the outer column.
               composer.endGroup(true);
               ScannerScreensKt.showDivider(null, composer, 0);
               boolean lockOn = this.lockEnabled;
               // Each branch has its own replaceable group key, so the composer can tell the lock
               // row and the PIN section apart when lockEnabled flips.
               if (lockOn) {
                  composer.startReplaceableGroup(-1067108108);
                  Modifier rowModifier = Paddings.padding(Sizing.weight(empty, 1.0F), 0.0F, 10.0F, 1);
                  BoxPolicy rowPolicy = BoxLayouts.boxMeasure(center, boxAlignment, composer, 48);
                  int rowKey = Long.hashCode(composer.compositeKeyHash);
                  CompositionScope rowLocals = composer.currentCompositionLocalScope();
                  Modifier rowMaterialized = Materializer.materialize(composer, rowModifier);
                  composer.startReusableNode();
                  if (composer.inserting) {
                     composer.createNode(constructor);
                  } else {
                     composer.useNode();
                  }

                  Updater.set(setMeasurePolicy, composer, rowPolicy);
                  Updater.set(setLocals, composer, rowLocals);
                  KeyUpdater.updateKey(rowKey, composer, setKey, composer);
                  Updater.set(setModifier, composer, rowMaterialized);
                  Modifier labelsModifier = ModifierDefaults.none();
                  MeasurePolicy labelsPolicy = LayoutFactory.create(start, vertical, composer, 0);
                  int labelsKey = Long.hashCode(composer.compositeKeyHash);
                  CompositionScope labelsLocals = composer.currentCompositionLocalScope();
                  Modifier labelsMaterialized = Materializer.materialize(composer, labelsModifier);
                  composer.startReusableNode();
                  if (composer.inserting) {
                     composer.createNode(constructor);
                  } else {
                     composer.useNode();
                  }

                  Updater.set(setMeasurePolicy, composer, labelsPolicy);
                  Updater.set(setLocals, composer, labelsLocals);
                  KeyUpdater.updateKey(labelsKey, composer, setKey, composer);
                  Updater.set(setModifier, composer, labelsMaterialized);
                  String lockLabel = translations.getString("lock.settingLabel", noArgs);
                  Texts.text(lockLabel, null, titleColor, 0L, 0L, null, 0L, 0, false, 0, 0, Themes.current(composer).titleStyle, composer, 0, 0, 131066);
                  String lockHint = translations.getString("settings.lockHint", noArgs);
                  Texts.text(lockHint, null, bodyColor, 0L, 0L, null, 0L, 0, false, 0, 0, Themes.current(composer).bodyStyle, composer, 0, 0, 131066);
                  composer.endGroup(true);
                  // Inside this branch lockOn is true, so the first argument reduces to hasPin and
                  // the fourth is always true.
                  Toggles.toggle(this.hasPin && lockOn, this.onToggle, null, lockOn, null, composer, 0);
                  // endGroup(true) closes the row node; the following endGroup(false) closes the
                  // replaceable group opened at the top of the branch.
                  composer.endGroup(true);
                  composer.endGroup(false);
               } else {
                  composer.startReplaceableGroup(-1066010832);
                  Modifier pinModifier = Paddings.padding(Sizing.weight(empty, 1.0F), 0.0F, 10.0F, 1);
                  MeasurePolicy pinPolicy = LayoutFactory.create(start, vertical, composer, 0);
                  int pinKey = Long.hashCode(composer.compositeKeyHash);
                  CompositionScope pinLocals = composer.currentCompositionLocalScope();
                  Modifier pinMaterialized = Materializer.materialize(composer, pinModifier);
                  composer.startReusableNode();
                  if (composer.inserting) {
                     composer.createNode(constructor);
                  } else {
                     composer.useNode();
                  }

                  Updater.set(setMeasurePolicy, composer, pinPolicy);
                  Updater.set(setLocals, composer, pinLocals);
                  KeyUpdater.updateKey(pinKey, composer, setKey, composer);
                  Updater.set(setModifier, composer, pinMaterialized);
                  String pinTitle = translations.getString("pin.settingTitle", noArgs);
                  Texts.text(pinTitle, null, titleColor, 0L, 0L, null, 0L, 0, false, 0, 0, Themes.current(composer).titleStyle, composer, 0, 0, 131066);
                  String pinBody = translations.getString("pin.settingBody", noArgs);
                  Texts.text(pinBody, null, bodyColor, 0L, 0L, null, 0L, 0, false, 0, 0, Themes.current(composer).bodyStyle, composer, 0, 0, 131066);
                  boolean pinOn = this.pinOn;
                  Action onPinSet = this.onPinSet;
                  // This nested choice gets its own pair of replaceable group keys, separate from
                  // the outer lockEnabled pair.
                  if (pinOn) {
                     composer.startReplaceableGroup(1890086674);
                     Spacers.spacer(composer, Sizing.height(empty, 6.0F));
                     // With pinLength 4, getString receives the one-entry map {length=4} for the
                     // pin.settingOn text.
                     Map lengthArgs = Collections.singletonMap("length", this.pinLength);
                     String pinOnText = translations.getString("pin.settingOn", lengthArgs);
                     Texts.text(pinOnText, null, bodyColor, 0L, 0L, null, 0L, 0, false, 0, 0, Themes.current(composer).onStyle, composer, 0, 0, 131066);
                     BoxPolicy buttonsPolicy = BoxLayouts.boxMeasure(center, startAlignment, composer, 0);
                     int buttonsKey = Long.hashCode(composer.compositeKeyHash);
                     CompositionScope buttonsLocals = composer.currentCompositionLocalScope();
                     Modifier buttonsModifier = Materializer.materialize(composer, empty);
                     composer.startReusableNode();
                     if (composer.inserting) {
                        composer.createNode(constructor);
                     } else {
                        composer.useNode();
                     }

                     Updater.set(setMeasurePolicy, composer, buttonsPolicy);
                     Updater.set(setLocals, composer, buttonsLocals);
                     KeyUpdater.updateKey(buttonsKey, composer, setKey, composer);
                     Updater.set(setModifier, composer, buttonsModifier);
                     // Set button; each label lambda is remembered under its own key and reads
                     // translations through an ActionMessageInvoker told apart by its byte.
                     Buttons.button(onPinSet, null, false, null, null, null,
                             Lambdas.rememberLambda(-825199115, new ActionMessageInvoker(translations, (byte) 10), composer),
                             composer, 805306368, 510);
                     ComposableLambda clearLabel = Lambdas.rememberLambda(-1027374434, new ActionMessageInvoker(translations, (byte) 11), composer);
                     // Clear button wired to onPinClear, placed in the same box as the set button.
                     Buttons.button(this.onPinClear, null, false, null, null, null, clearLabel, composer, 805306368, 510);
                     composer.endGroup(true);
                     composer.endGroup(false);
                  } else {
                     composer.startReplaceableGroup(1890866045);
                     // Without an active PIN only one button is shown, still wired to onPinSet but
                     // with a different label key and byte than the set button above.
                     Buttons.button(onPinSet, null, false, null, null, null,
                             Lambdas.rememberLambda(1340844784, new ActionMessageInvoker(translations, (byte) 12), composer),
                             composer, 805306368, 510);
                     composer.endGroup(false);
                  }

                  // Closes the PIN column node, then the replaceable group of this branch.
                  composer.endGroup(true);
                  composer.endGroup(false);
               }

               ScannerScreensKt.showDivider(null, composer, 0);
               Spacers.spacer(composer, Sizing.height(empty, 12.0F));
               String languageTitle = translations.getString("settings.language", noArgs);
               Texts.text(languageTitle, null, titleColor, 0L, 0L, null, 0L, 0, false, 0, 0, Themes.current(composer).titleStyle, composer, 0, 0, 131066);
               Spacers.spacer(composer, Sizing.height(empty, 10.0F));
               // Options are laid out 8 apart inside a box whose child group is opened just below.
               SpacedBy spacing = new SpacedBy(8.0F, new Assertions((byte) 2));
               BoxPolicy languagesPolicy = BoxLayouts.boxMeasure(spacing, startAlignment, composer, 6);
               int languagesKey = Long.hashCode(composer.compositeKeyHash);
               CompositionScope languagesLocals = composer.currentCompositionLocalScope();
               Modifier languagesModifier = Materializer.materialize(composer, empty);
               composer.startReusableNode();
               if (composer.inserting) {
                  composer.createNode(constructor);
               } else {
                  composer.useNode();
               }

               Updater.set(setMeasurePolicy, composer, languagesPolicy);
               Updater.set(setLocals, composer, languagesLocals);
               KeyUpdater.updateKey(languagesKey, composer, setKey, composer);
               Updater.set(setModifier, composer, languagesModifier);
               // Wraps the loop so the per-option remembered handlers keep stable slots relative
               // to the rest of the screen.
               composer.startReplaceableGroup(1201599526);

               // One selectable option per supported language
               Iterator iterator = Lists.listOf(new Language[]{Language.VIETNAMESE, Language.ENGLISH}).iterator();
               // Assigned before the hasNext check on every pass, so it is definitely set after
               // the loop, where the PIN handler check reuses it.
               Marker emptyMarker;
               while (true) {
                  boolean hasNext = iterator.hasNext();
                  emptyMarker = Markers.empty;
                  if (!hasNext) {
                     break;
                  }

                  Language option = (Language) iterator.next();
                  // Enum identity comparison: one option is selected when language is Vietnamese
                  // or English, and none otherwise, for example when it is null.
                  boolean selected = option == language;
                  SuspendBlock onLanguageChanged = this.onLanguageChanged;
                  // The single bar makes both changed calls run on every pass. The handler is
                  // rebuilt when the callback or the option's ordinal differs from the last
                  // composition, or when the slot still holds the empty marker.
                  boolean invalid = composer.changed(onLanguageChanged) | composer.changed(option.ordinal());
                  Object handler = composer.rememberedValue();
                  if (invalid || handler == emptyMarker) {
                     handler = new LanguageHandler(onLanguageChanged, option, (byte) 28);
                     composer.updateRememberedValue(handler);
                  }

                  // The remembered value is stored as Object, so it is cast back to Action for the
                  // option row.
                  ScannerScreensKt.showLanguageOption(option, selected, (Action) handler, composer, 0);
               }

               // endGroup(false) closes the loop's replaceable group, then endGroup(true) closes
               // the languages box node.
               composer.endGroup(false);
               composer.endGroup(true);
               Spacers.spacer(composer, Sizing.height(empty, 14.0F));
               ScannerScreensKt.showDivider(null, composer, 0);
               Spacers.spacer(composer, Sizing.height(empty, 6.0F));
               ComposableLambda label = Lambdas.rememberLambda(-781365266, new ActionMessageInvoker(translations, (byte) 13), composer);
               // Button wired to onLanguageClick, placed after the language options and the second
               // divider.
               Buttons.button(this.onLanguageClick, null, false, null, null, null, label, composer, 805306368, 510);
               if (this.showExtra) {
                  composer.startReplaceableGroup(-1063074605);
                  ComposableLambda extraLabel = Lambdas.rememberLambda(682702172, new ActionMessageInvoker(translations, (byte) 14), composer);
                  Buttons.button(this.onPinChange, null, false, null, null, null, extraLabel, composer, 805306368, 510);
                  composer.endGroup(false);
               } else {
                  // An empty group with its own key stands in when the extra button is hidden, so
                  // both outcomes leave a group at this position.
                  composer.startReplaceableGroup(-1062917001);
                  composer.endGroup(false);
               }

               label = Lambdas.rememberLambda(-175556841, new ActionMessageInvoker(translations, (byte) 15), composer);
               // Button wired to onManageClick.
               Buttons.button(onManageClick, null, false, null, null, null, label, composer, 805306368, 510);
               // Created only while the slot holds the empty marker, so later passes reuse the
               // handler built around the pinStore seen first.
               Object pinHandler = composer.rememberedValue();
               if (pinHandler == emptyMarker) {
                  pinHandler = new PinHandler(pinStore, (byte) 11);
                  composer.updateRememberedValue(pinHandler);
               }

               Buttons.button(
                       (Action) pinHandler,
                       null,
                       false,
                       null,
                       null,
                       null,
                       Lambdas.rememberLambda(-1005205834, new ActionMessageInvoker(translations, (byte) 16), composer),
                       composer,
                       805306374, 510);
               // Closes the outer column opened at the start of the drawing branch.
               composer.endGroup(true);
               return result;
            }

            // Reached only when shouldExecute returned false; the previously emitted content stays
            // as it was.
            composer.skipToGroupEnd();
            return result;
         }
      }
   }

   /**
    * Fixes variant to 2, so invoke always takes the drawing branch. strings and state get the
    * Translations and PinStore types that branch casts to.
    */
   public PinSettingsContent(
           Action onDismiss,
           boolean lockEnabled,
           Translations strings,
           Action onLanguageClick,
           boolean showExtra,
           Action onPinChange,
           Action onManageClick,
           String title,
           boolean hasPin,
           SuspendBlock onToggle,
           boolean pinOn,
           int pinLength,
           Action onPinSet,
           Action onPinClear,
           Language language,
           SuspendBlock onLanguageChanged,
           PinStore state) {
      this.variant = 2;
      this.onDismiss = onDismiss;
      this.lockEnabled = lockEnabled;
      this.strings = strings;
      this.onLanguageClick = onLanguageClick;
      this.showExtra = showExtra;
      this.onPinChange = onPinChange;
      this.onManageClick = onManageClick;
      this.title = title;
      this.hasPin = hasPin;
      this.onToggle = onToggle;
      this.pinOn = pinOn;
      this.pinLength = pinLength;
      this.onPinSet = onPinSet;
      this.onPinClear = onPinClear;
      this.language = language;
      this.onLanguageChanged = onLanguageChanged;
      this.state = state;
   }
}

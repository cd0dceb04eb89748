/*
 * Renders one localized text label, picked by the kind byte fixed at construction, as a
 * two-argument UI callback that takes a composer and an Integer of change bits. Every branch casts
 * the first argument to UiComposer and asks shouldRender whether to draw. It then either looks up
 * its string key in resources and passes the text to TextLabel.render, or calls skipGroup. Some
 * branches add the current theme's title or body style, read from the composer, and the body
 * branches also pass Palette.BODY_TEXT. invoke returns Unit.INSTANCE on every path.
 */
package unnamed;

import kotlin.Unit;

public final class ResourceDialogText implements TwoArgFunction {
    /**
     * Selects the branch in invoke: 0 to 14 each have their own case, and any other value falls to
     * the default branch.
     */
    public final byte kind;
    public final LocalizedStrings resources;

    public ResourceDialogText(LocalizedStrings resources, byte kind) {
        this.kind = kind;
        this.resources = resources;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        byte kind = this.kind;
        Object unit = Unit.INSTANCE;
        StringKeys stringKeys = StringKeys.INSTANCE;
        LocalizedStrings resources = this.resources;
        // Every case reads changedArg as an Integer, so any other type throws ClassCastException.
        switch (kind) {
            case 0:
                UiComposer composer = (UiComposer) composerArg;
                // shouldRender gets bit 0 of the change bits and whether the low two bits differ
                // from 2. For changedArg 2 that is 0 and false; for 3 it is 1 and true.
                if (composer.shouldRender(((Integer) changedArg) & 1, (3 & ((Integer) changedArg)) != 2)) {
                    // Branches without a style pass null and end with 262142. Those passing a
                    // style end with 131070, and those also passing Palette.BODY_TEXT end with
                    // 131066, so the last number changes together with those arguments.
                    TextLabel.render(resources.getString("form.externalId", stringKeys), null, 0, 0, 0, null, 0, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    // Each branch ends in exactly one of render or skipGroup.
                    composer.skipGroup();
                }
                return unit;
            case 1:
                UiComposer composer2 = (UiComposer) composerArg;
                if (composer2.shouldRender(((Integer) changedArg) & 1, (3 & ((Integer) changedArg)) != 2)) {
                    // Uses the same plain layout as kind 0, with the placeholder key in place of
                    // the label key.
                    TextLabel.render(resources.getString("form.externalIdPlaceholder", stringKeys), null, 0, 0, 0, null, 0, 0, false, 0, 0, null, composer2, 0, 0, 262142);
                } else {
                    composer2.skipGroup();
                }
                return unit;
            case 2:
                UiComposer composer3 = (UiComposer) composerArg;
                if (composer3.shouldRender(((Integer) changedArg) & 1, (3 & ((Integer) changedArg)) != 2)) {
                    // getClass() throws NullPointerException when resources is null, before any
                    // lookup or style read; only some branches make this call.
                    resources.getClass();
                    // The title style is read from TextStylesLocal.CURRENT in the composer at
                    // render time, not from a field.
                    TextLabel.render(resources.getString("pin.forgotTitle", stringKeys), null, 0, 0, 0, null, 0, 0, false, 0, 0, ((TextStyles) composer3.read(TextStylesLocal.CURRENT)).titleStyle, composer3, 0, 0, 131070);
                } else {
                    composer3.skipGroup();
                }
                return unit;
            case 3:
                UiComposer composer4 = (UiComposer) composerArg;
                if (composer4.shouldRender(((Integer) changedArg) & 1, (3 & ((Integer) changedArg)) != 2)) {
                    resources.getClass();
                    // Body text pairs Palette.BODY_TEXT in the third argument with bodyStyle;
                    // kinds 5 and 8 use the same pairing.
                    TextLabel.render(resources.getString("pin.forgotBody", stringKeys), null, Palette.BODY_TEXT, 0, 0, null, 0, 0, false, 0, 0, ((TextStyles) composer4.read(TextStylesLocal.CURRENT)).bodyStyle, composer4, 0, 0, 131066);
                } else {
                    composer4.skipGroup();
                }
                return unit;
            case 4:
                UiComposer composer5 = (UiComposer) composerArg;
                if (composer5.shouldRender(((Integer) changedArg) & 1, (3 & ((Integer) changedArg)) != 2)) {
                    // Kinds 4 and 5 repeat the title and body layouts of kinds 2 and 3 with
                    // scannerMenu keys.
                    TextLabel.render(resources.getString("scannerMenu.removeTitle", stringKeys), null, 0, 0, 0, null, 0, 0, false, 0, 0, ((TextStyles) composer5.read(TextStylesLocal.CURRENT)).titleStyle, composer5, 0, 0, 131070);
                } else {
                    composer5.skipGroup();
                }
                return unit;
            case 5:
                UiComposer composer6 = (UiComposer) composerArg;
                if (composer6.shouldRender(((Integer) changedArg) & 1, (3 & ((Integer) changedArg)) != 2)) {
                    TextLabel.render(resources.getString("scannerMenu.removeBody", stringKeys), null, Palette.BODY_TEXT, 0, 0, null, 0, 0, false, 0, 0, ((TextStyles) composer6.read(TextStylesLocal.CURRENT)).bodyStyle, composer6, 0, 0, 131066);
                } else {
                    composer6.skipGroup();
                }
                return unit;
            case 6:
                UiComposer composer7 = (UiComposer) composerArg;
                if (composer7.shouldRender(((Integer) changedArg) & 1, (3 & ((Integer) changedArg)) != 2)) {
                    // Kind 6 shares the scannerMenu.renameTitle key with kind 11 but adds the
                    // title style; kind 11 renders the same string with no style.
                    TextLabel.render(resources.getString("scannerMenu.renameTitle", stringKeys), null, 0, 0, 0, null, 0, 0, false, 0, 0, ((TextStyles) composer7.read(TextStylesLocal.CURRENT)).titleStyle, composer7, 0, 0, 131070);
                } else {
                    composer7.skipGroup();
                }
                return unit;
            case 7:
                UiComposer composer8 = (UiComposer) composerArg;
                if (composer8.shouldRender(((Integer) changedArg) & 1, (3 & ((Integer) changedArg)) != 2)) {
                    resources.getClass();
                    // Kinds 7 and 8 draw the settings.clear title and body with the same layouts
                    // as kinds 2 and 3.
                    TextLabel.render(resources.getString("settings.clearTitle", stringKeys), null, 0, 0, 0, null, 0, 0, false, 0, 0, ((TextStyles) composer8.read(TextStylesLocal.CURRENT)).titleStyle, composer8, 0, 0, 131070);
                } else {
                    composer8.skipGroup();
                }
                return unit;
            case 8:
                UiComposer composer9 = (UiComposer) composerArg;
                if (composer9.shouldRender(((Integer) changedArg) & 1, (3 & ((Integer) changedArg)) != 2)) {
                    resources.getClass();
                    TextLabel.render(resources.getString("settings.clearBody", stringKeys), null, Palette.BODY_TEXT, 0, 0, null, 0, 0, false, 0, 0, ((TextStyles) composer9.read(TextStylesLocal.CURRENT)).bodyStyle, composer9, 0, 0, 131066);
                } else {
                    composer9.skipGroup();
                }
                return unit;
            case 9:
                UiComposer composer10 = (UiComposer) composerArg;
                if (composer10.shouldRender(((Integer) changedArg) & 1, (3 & ((Integer) changedArg)) != 2)) {
                    // Kinds 9 and 10 use the plain layout of kind 0 for the pairing.scannerId and
                    // pairing.apiKey labels.
                    TextLabel.render(resources.getString("pairing.scannerId", stringKeys), null, 0, 0, 0, null, 0, 0, false, 0, 0, null, composer10, 0, 0, 262142);
                } else {
                    composer10.skipGroup();
                }
                return unit;
            case 10:
                UiComposer composer11 = (UiComposer) composerArg;
                if (composer11.shouldRender(((Integer) changedArg) & 1, (3 & ((Integer) changedArg)) != 2)) {
                    TextLabel.render(resources.getString("pairing.apiKey", stringKeys), null, 0, 0, 0, null, 0, 0, false, 0, 0, null, composer11, 0, 0, 262142);
                } else {
                    composer11.skipGroup();
                }
                return unit;
            case 11:
                UiComposer composer12 = (UiComposer) composerArg;
                if (composer12.shouldRender(((Integer) changedArg) & 1, (3 & ((Integer) changedArg)) != 2)) {
                    TextLabel.render(resources.getString("scannerMenu.renameTitle", stringKeys), null, 0, 0, 0, null, 0, 0, false, 0, 0, null, composer12, 0, 0, 262142);
                } else {
                    composer12.skipGroup();
                }
                return unit;
            case 12:
                UiComposer composer13 = (UiComposer) composerArg;
                if (composer13.shouldRender(((Integer) changedArg) & 1, (3 & ((Integer) changedArg)) != 2)) {
                    resources.getClass();
                    // Kind 12 draws the scannerMenu.rename key unstyled; kind 14 does the same for
                    // scannerMenu.remove.
                    TextLabel.render(resources.getString("scannerMenu.rename", stringKeys), null, 0, 0, 0, null, 0, 0, false, 0, 0, null, composer13, 0, 0, 262142);
                } else {
                    composer13.skipGroup();
                }
                return unit;
            case 13:
                UiComposer composer14 = (UiComposer) composerArg;
                if (composer14.shouldRender(((Integer) changedArg) & 1, (3 & ((Integer) changedArg)) != 2)) {
                    resources.getClass();
                    // Kind 13 is the only settings.title branch, and it uses the title style.
                    TextLabel.render(resources.getString("settings.title", stringKeys), null, 0, 0, 0, null, 0, 0, false, 0, 0, ((TextStyles) composer14.read(TextStylesLocal.CURRENT)).titleStyle, composer14, 0, 0, 131070);
                } else {
                    composer14.skipGroup();
                }
                return unit;
            case 14:
                UiComposer composer15 = (UiComposer) composerArg;
                if (composer15.shouldRender(((Integer) changedArg) & 1, (3 & ((Integer) changedArg)) != 2)) {
                    resources.getClass();
                    TextLabel.render(resources.getString("scannerMenu.remove", stringKeys), null, 0, 0, 0, null, 0, 0, false, 0, 0, null, composer15, 0, 0, 262142);
                } else {
                    composer15.skipGroup();
                }
                return unit;
            default:
                UiComposer composer16 = (UiComposer) composerArg;
                // Any kind outside 0 to 14, including negative bytes, lands here and draws
                // update.title unstyled.
                if (composer16.shouldRender(((Integer) changedArg) & 1, (3 & ((Integer) changedArg)) != 2)) {
                    resources.getClass();
                    TextLabel.render(resources.getString("update.title", stringKeys), null, 0, 0, 0, null, 0, 0, false, 0, 0, null, composer16, 0, 0, 262142);
                } else {
                    composer16.skipGroup();
                }
                return unit;
        }
    }
}

// Colour values: reads #fff, #33ffff, #8033ffff, 0x33ff0000 (aarrggbb), "rgb 255 255 255",
// "rgba 255 255 255 0.8" and "argb 0.8 255 255 255", and answers bubble items with the other
// notations of that colour. Each item carries the colour as an ARGB int ("color"); the first one
// also carries a swatch of it ("icon", base64 PNG).

function hex2(n) {
    var s = n.toString(16).toUpperCase();
    return s.length < 2 ? "0" + s : s;
}

function alphaByte(value) {
    var a = parseFloat(value);
    if (a <= 1) {
        a = a * 255;
    }
    return Math.round(a);
}

// Returns {a, r, g, b} (each 0-255) or null.
function parseColor(input) {
    var text = String(input).replace(/^\s+|\s+$/g, "").toLowerCase();
    var hex = null;
    if (text.indexOf("#") === 0) {
        hex = text.substring(1);
    } else if (text.indexOf("0x") === 0) {
        hex = text.substring(2);
    }
    if (hex !== null) {
        if (!/^[0-9a-f]+$/.test(hex)) {
            return null;
        }
        if (hex.length === 3) {
            hex = hex.charAt(0) + hex.charAt(0) + hex.charAt(1) + hex.charAt(1) + hex.charAt(2) + hex.charAt(2);
        }
        if (hex.length === 6) {
            hex = "ff" + hex;
        }
        if (hex.length !== 8) {
            return null;
        }
        return {
            a: parseInt(hex.substring(0, 2), 16),
            r: parseInt(hex.substring(2, 4), 16),
            g: parseInt(hex.substring(4, 6), 16),
            b: parseInt(hex.substring(6, 8), 16)
        };
    }
    var numbers = text.match(/\d+(\.\d+)?|\.\d+/g) || [];
    var kind = text.indexOf("rgba") === 0 ? "rgba" : text.indexOf("argb") === 0 ? "argb" : text.indexOf("rgb") === 0 ? "rgb" : null;
    var c = null;
    if (kind === "rgb" && numbers.length === 3) {
        c = {a: 255, r: +numbers[0], g: +numbers[1], b: +numbers[2]};
    } else if (kind === "rgba" && numbers.length === 4) {
        c = {a: alphaByte(numbers[3]), r: +numbers[0], g: +numbers[1], b: +numbers[2]};
    } else if (kind === "argb" && numbers.length === 4) {
        c = {a: alphaByte(numbers[0]), r: +numbers[1], g: +numbers[2], b: +numbers[3]};
    }
    if (c === null || c.r > 255 || c.g > 255 || c.b > 255 || c.a > 255) {
        return null;
    }
    return c;
}

function notations(c) {
    var alpha = Math.round(c.a / 255 * 100) / 100;
    return [
        {tag: "hex", text: "#" + hex2(c.r) + hex2(c.g) + hex2(c.b)},
        {tag: "0x", text: "0x" + hex2(c.a) + hex2(c.r) + hex2(c.g) + hex2(c.b)},
        {tag: "rgb", text: "rgb(" + c.r + ", " + c.g + ", " + c.b + ")"},
        {tag: "rgba", text: "rgba(" + c.r + ", " + c.g + ", " + c.b + ", " + alpha + ")"},
        {tag: "argb", text: "argb(" + alpha + ", " + c.r + ", " + c.g + ", " + c.b + ")"}
    ];
}

// The notation the input is written in, so it is not offered back.
function inputTag(input) {
    var text = String(input).replace(/^\s+/, "").toLowerCase();
    if (text.indexOf("#") === 0) {
        return "hex";
    }
    if (text.indexOf("0x") === 0) {
        return "0x";
    }
    if (text.indexOf("rgba") === 0) {
        return "rgba";
    }
    if (text.indexOf("argb") === 0) {
        return "argb";
    }
    return "rgb";
}

function swatch(c) {
    var canvas = document.createElement("canvas");
    canvas.width = 48;
    canvas.height = 48;
    var context = canvas.getContext("2d");
    context.fillStyle = "rgba(" + c.r + "," + c.g + "," + c.b + "," + (c.a / 255) + ")";
    context.fillRect(0, 0, 48, 48);
    var url = canvas.toDataURL("image/png");
    return url.substring(url.indexOf(",") + 1);
}

function run(input, cb) {
    var id = bridgerId;
    var items = [];
    var c = parseColor(input);
    if (c !== null) {
        var argb = (c.a << 24) | (c.r << 16) | (c.g << 8) | c.b;
        var list = notations(c);
        var own = inputTag(input);
        for (var i = 0; i < list.length; i++) {
            if (list[i].tag === own) {
                continue;
            }
            items.push({query: input, tag: list[i].tag, text: list[i].text, click: list[i].text, color: argb});
        }
        if (items.length > 0) {
            items[0].icon = swatch(c);
        }
    }
    cb(JSON.stringify({bridgerId: id, bridgerResult: JSON.stringify(items)}));
}
